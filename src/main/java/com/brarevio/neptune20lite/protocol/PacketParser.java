/*
 * Decodes incoming device frames, with the command in byte 2 and fields from byte 3 onward, into
 * the RunningStatus shared through the app object. identify routes each frame to one handler, and
 * that handler reads fixed offsets with ByteCodec and writes the results into state. A handler
 * that accepts its frame ends by posting a message tagged with the same command code, so other
 * code can react. Voltages in the limits, cell and summary frames are byte offsets added to
 * cellVoltageBase, and only the init frame sets that base, so the order in which frames arrive
 * matters. The init handler also registers the device, persists its name and address, and moves
 * the connection to a new state.
 */
package com.brarevio.neptune20lite.protocol;

import app.bluetooth.protocol.PacketCodec;
import app.util.ByteCodec;
import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.AppConfig;
import com.brarevio.neptune20lite.app.RunningStatus;

public class PacketParser extends PacketCodec {

    public AppClass app = null;
    public RunningStatus state = null;
    public AppConfig config = null;

    public PacketParser(AppClass app) {
        this.app = app;
        // state and config are looked up on app once, here, so if app later swaps its
        // deviceController or appConfig the parser keeps writing to the objects it captured.
        this.state = app.deviceController;
        this.config = app.appConfig;
    }

    // Dispatches on the command byte at offset 2 and returns it
    @Override
    public int identify(byte[] packet) {
        int cmd = ByteCodec.readUnsignedByte(packet, 2);
        // Each handler runs synchronously on the calling thread and has finished writing state
        // before the command value is returned.
        switch (cmd) {
            case 0x10:
                handleInit(packet);
                break;
            case 0x11:
                handleSettings(packet);
                break;
            case 0x12:
                handleLimits(packet);
                break;
            case 0x14:
                handleDeviceName(packet);
                break;
            case 0x17:
                handleProtection(packet);
                break;
            case 0x19:
                handleLevels(packet);
                break;
            case 0x18:
                handleTimer(packet);
                break;
            case 0x20:
                handleCellData(packet);
                break;
            case 0x21:
                handleStatusData(packet);
                break;
            case 0x23:
                handleSerial(packet);
                break;
            case 0x30:
                handleVersion(packet);
                break;
            case 0x31:
                handleCounter(packet);
                break;
            case 0x32:
                handleSummary(packet);
                break;
            case 0x70:
                handleEnergy(packet);
                break;
            case 0x72:
                handleRecord(packet);
                break;
            case 0x73:
                handleLogPage(packet);
                break;
            case 0x74:
                handleLogAck(packet);
                break;
            case 0x75:
                handleLogEnd(packet);
                break;
            case 0x80:
                handleReset(packet);
                break;
            case 0x81:
                handleFlag(packet);
                break;
            case 0x83:
                handleOpAck(packet);
                break;
            case 0x84:
                handleEnable(packet);
                break;
            case 0x85:
                handleBlob(packet);
                break;
            case 0x90:
                handleDeviceInfo(packet);
                break;
        }

        // A command with no case skips every handler and posts nothing, but it is still returned,
        // so the caller sees it.
        return cmd;
    }

    /**
     * Several later handlers add cellVoltageBase from this packet as an offset. Until an init frame
     * arrives, they use whatever value cellVoltageBase already holds.
     */
    public void handleInit(byte[] packet) {
        // The three 32-bit codes are not stored on state directly; they go through the setters
        // below, and the .text values read a few lines later come from that same parser object.
        long productionCode = ByteCodec.readUInt32(packet,  3);
        long hardwareVersion = ByteCodec.readUInt32(packet, 7);
        long releaseDate = ByteCodec.readUInt32(packet, 11);
        this.state.initParameter = ByteCodec.readShort(packet, 15);
        this.state.cellCount = ByteCodec.readUnsignedByte(packet, 17);
        // Example: a byte of 250 gives a base of 2.50, which every later base-relative voltage
        // adds.
        this.state.cellVoltageBase = ByteCodec.readUnsignedByte(packet, 18) / 100f;
        this.state.initFlag = ByteCodec.readBoolean(packet, 19);
        this.state.initSetting = ByteCodec.readShort(packet, 20);
        this.state.deviceLocked = ByteCodec.readBoolean(packet, 22);
        this.state.roadMode = ByteCodec.readBoolean(packet, 23);
        // Stored in tens: a short of 30 becomes 300. handleTimer uses the same scale, but
        // handleSummary stores its value unscaled.
        this.state.maxSampleCount = ByteCodec.readShort(packet, 24) * 10;

        // Set production and hardware version
        this.state.parser.setProductionCode(productionCode);
        this.state.parser.setHardwareVersion(hardwareVersion);
        this.state.parser.setReleaseDate(releaseDate);

        // The register params are cleared and then rebuilt from the hardware and production text,
        // so the setters above must run before this call or the previous codes would be
        // registered.
        this.app.registerClient.clearParams();
        this.app.registerClient.addDeviceInfo("Neptune", "1.0.0",
                this.state.parser.hardwareVersion.text,
                "Neptune", this.state.parser.productionCode.text);
        // sender has to be assigned before the next lines, because both branches write
        // extendedMode through it.
        this.sender = this.app.protocolHandler;

        // Special builds run with extendedMode off, and every other hardware version turns it on.
        if (this.state.parser.hardwareVersion.isSpecialBuild()) {
            this.sender.extendedMode = false;
        } else this.sender.extendedMode = true;
        this.app.connection.setState(6);

        this.app.protocolHandler.inquireDevice();

        // The Bluetooth device name is used only when no name is saved yet, so a name stored
        // earlier by handleDeviceName survives a reconnect.
        if (this.app.appConfig.btName.equals("")) {
            this.app.appConfig.btName = this.app.connection.device.getName();
        }

        // The address, unlike the name, is overwritten and saved on every init frame, then copied
        // into the connection and its scanner so both point at this device.
        this.app.appConfig.btAddress = this.app.connection.device.getAddress();
        this.app.appConfig.save();
        this.app.connection.address = this.app.appConfig.btAddress;
        this.app.connection.scanner.address = this.app.appConfig.btAddress;

        // This takes the adapter-reported name; a later 0x14 frame replaces it with the name the
        // device sends.
        this.state.deviceName = this.app.connection.device.getName();
        this.postMessage(0x10, 0, null);
    }

    public void handleSettings(byte[] packet) {
        this.state.settingsCode = ByteCodec.readUInt32(packet, 3);
        this.state.discharging = ByteCodec.readBoolean(packet, 7);
        this.state.charging = ByteCodec.readBoolean(packet, 8);
        // The settings frame carries the production code as well, at offset 9, and it replaces the
        // one set by the init frame.
        long productionCode = ByteCodec.readUInt32(packet, 9);
        this.state.settingsValue = ByteCodec.readUInt32(packet, 13);

        // Set production code
        this.state.parser.setProductionCode(productionCode);
        this.postMessage(0x11, 0, null);
    }

    public void handleLimits(byte[] packet) {
        // This overwrites the cellCount from the init frame, and handleCellData chooses its keep
        // mask from whichever value arrived last.
        this.state.cellCount = ByteCodec.readUnsignedByte(packet, 3);
        // A byte offset above the base: 120 with cellVoltageBase 2.50 gives 3.70.
        this.state.cellOverVoltageBuzz = ByteCodec.readUnsignedByte(packet, 4) / 100.0f + this.state.cellVoltageBase;
        this.state.cellUnderVoltageBuzz = ByteCodec.readUnsignedByte(packet, 5) / 100.0f + this.state.cellVoltageBase;
        // The temperature threshold and the repeat count are stored raw, with no scaling or base.
        this.state.temperatureBuzz = ByteCodec.readUnsignedByte(packet, 6);
        this.state.buzzSoundRepeat = ByteCodec.readUnsignedByte(packet, 7);
        this.state.buzzerOn = ByteCodec.readBoolean(packet, 8);
        this.postMessage(0x12, 0, null);
    }

    public void handleDeviceName(byte[] packet) {
        // A fixed 16-byte field starting at offset 3; trim drops leading and trailing characters
        // up to space, which includes NUL padding.
        this.state.deviceName = ByteCodec.readString(packet, 3, 16).trim();
        // Saving it as btName stops handleInit's empty-name fallback from replacing it on later
        // connections.
        this.app.appConfig.btName = state.deviceName;
        this.app.appConfig.save();
        this.postMessage(0x14, 0, null);
    }

    public void handleProtection(byte[] packet) {
        this.state.deviceLocked = ByteCodec.readBoolean(packet, 3);
        this.state.roadMode = ByteCodec.readBoolean(packet, 4);
        this.state.powerOnRoadMode = ByteCodec.readBoolean(packet, 5);
        // The road limits at offsets 6 to 18 and the normal limits at 20 to 32 use the same field
        // order, 14 bytes apart. In both, current and speed are divided by 100, while power and
        // temperature are stored raw.
        this.state.roadDischargeCurrentLimit = ByteCodec.readShort(packet, 6) / 100;
        this.state.roadChargeCurrentLimit = ByteCodec.readShort(packet, 8) / 100;
        this.state.roadChargePowerLimit = ByteCodec.readShort(packet, 10);
        this.state.roadDischargePowerLimit = ByteCodec.readShort(packet, 12);
        this.state.roadTemperatureLimit = ByteCodec.readShort(packet, 14);
        this.state.roadBoardTemperatureLimit = ByteCodec.readShort(packet, 16);
        this.state.roadSpeedLimit = ByteCodec.readShort(packet, 18) / 100;
        this.state.dischargeCurrentLimit = ByteCodec.readShort(packet, 20) / 100;
        this.state.chargeCurrentLimit = ByteCodec.readShort(packet, 22) / 100;
        this.state.chargePowerLimit = ByteCodec.readShort(packet, 24);
        this.state.dischargePowerLimit = ByteCodec.readShort(packet, 26);
        this.state.temperatureLimit = ByteCodec.readShort(packet, 28);
        this.state.boardTemperatureLimit = ByteCodec.readShort(packet, 30);
        this.state.speedLimit = ByteCodec.readShort(packet, 32) / 100;
        this.postMessage(0x17, 0, null);
    }

    public void handleTimer(byte[] packet) {
        // Same tens scaling as in handleInit: 45 becomes 450.
        this.state.maxSampleCount = ByteCodec.readShort(packet, 3) * 10;
        this.state.balanceDelta = ByteCodec.readUnsignedByte(packet, 5);
        this.postMessage(0x18, 0, null);
    }

    public void handleLevels(byte[] packet) {
        // These are absolute volts with no base added, unlike handleLimits: a short of 370 gives
        // 3.70.
        this.state.topLedVoltage = ByteCodec.readShort(packet, 3) / 100.0f;
        this.state.midLedVoltage = ByteCodec.readShort(packet, 5) / 100.0f;
        this.state.bottomLedVoltage = ByteCodec.readShort(packet, 7) / 100.0f;
        this.postMessage(0x19, 0, null);
    }

    public void handleCellData(byte[] packet) {
        // Byte 1 must equal 0x39. Any other value returns at once, leaving every field untouched
        // and posting no message.
        if ((packet[1] & 0xFF) != 0x39) return;

        // These are sentinels. If every cell byte is zero they stay 0 and 5, and cellVoltageDelta below
        // comes out as -5.
        this.state.peakVoltage = 0.0f;
        this.state.lowVoltage = 5.0f;

        // Byte 43 picks the target of the second 20-byte block: 1 fills cellMaxVoltages, anything
        // else fills cellMinVoltages. The array not chosen keeps its earlier values.
        int secondBlockTarget = ByteCodec.readUnsignedByte(packet, 43);

        // --> Voltage data <-----------------
        for (int i = 0; i < 20; i++) {
            // A zero byte marks an empty slot, which is stored as 0 rather than as the base and
            // takes no part in peak or low.
            float value = ByteCodec.readUnsignedByte(packet, i + 3) / 100.0f;
            if (value > 0) {
                // Example: a byte of 85 with a base of 2.80 gives 3.65.
                this.state.cellVoltages[i] = value + this.state.cellVoltageBase;
                if (this.state.peakVoltage < this.state.cellVoltages[i]) {
                    this.state.peakVoltage = this.state.cellVoltages[i];
                }
                if (this.state.lowVoltage > this.state.cellVoltages[i]) {
                    this.state.lowVoltage = this.state.cellVoltages[i];
                }
            } else {
                this.state.cellVoltages[i] = 0.0f;
            }

            // --> Cell max or min voltages <-------------
            if (secondBlockTarget == 1) {
                // The second block sits at offsets 23 to 42 and follows the same zero-means-empty
                // rule.
                float cellValue = ByteCodec.readUnsignedByte(packet, i + 23) / 100.0f;
                if (cellValue > 0) {
                    this.state.cellMaxVoltages[i] = cellValue + this.state.cellVoltageBase;
                } else {
                    this.state.cellMaxVoltages[i] = 0.0f;
                }
            } else {
                float cellValue = ByteCodec.readUnsignedByte(packet, i + 23) / 100.0f;
                if (cellValue > 0) {
                    this.state.cellMinVoltages[i] = cellValue + this.state.cellVoltageBase;
                } else {
                    this.state.cellMinVoltages[i] = 0.0f;
                }
            }
        }

        // --> Remove empty data <---------------
        long keepMask = 0x00000;
        // Bit i of the mask keeps slot i. The number of set bits equals cellCount: 0x9CE73 has
        // 12, 0x9CE77 has 13, 0xBFFFF has 19, 0xFFFFF has all 20. Any value outside 12 to 20
        // leaves the mask at 0, so every slot is cleared.
        switch (this.state.cellCount) {
            case 12:
                keepMask = 0x9CE73;
                break;
            case 13:
                keepMask = 0x9CE77;
                break;
            case 14:
                keepMask = 0x9DE77;
                break;
            case 15:
                keepMask = 0x9DEF7;
                break;
            case 16:
                keepMask = 0xBDEF7;
                break;
            case 17:
                keepMask = 0xBDEFF;
                break;
            case 18:
                keepMask = 0xBFEFF;
                break;
            case 19:
                keepMask = 0xBFFFF;
                break;
            case 20:
                keepMask = 0xFFFFF;
                break;
        }
        // In-place compaction works because index never passes i, so no source slot is overwritten
        // before it is read. The loop below zero-fills the tail. Only the voltages and the array
        // this frame refilled are compacted; the other one is already compacted.
        float[] refilled = secondBlockTarget == 1 ? this.state.cellMaxVoltages : this.state.cellMinVoltages;
        int index = 0;
        long bit = 0x01;
        for (int i = 0; i < 20; i++) {
            if ((keepMask & bit) > 0) {
                this.state.cellVoltages[index] = this.state.cellVoltages[i];
                refilled[index] = refilled[i];
                index++;
            }
            bit = bit << 1;
        }
        while (index < 20) {
            this.state.cellVoltages[index] = 0.0f;
            refilled[index] = 0.0f;
            index++;
        }
        // a copy of this frame's cell voltages for the cell info chart
        this.state.samples.add(this.state.cellVoltages.clone());

        this.state.cellVoltageDelta = this.state.peakVoltage - state.lowVoltage;

        // --> Largest cell delta <--------------------------
        float largestDelta = ByteCodec.readUnsignedByte(packet, 46) / 100.0f;
        if (largestDelta > 0) {
            this.state.largestCellDelta = largestDelta;
        } else {
            this.state.largestCellDelta = 0.0f;
        }

        // These are three shorts in hundredths: 4980 gives a total of 49.80, and with 13 cells the
        // average below is about 3.83.
        this.state.totalVoltage =  ByteCodec.readShort(packet, 47) / 100.0f;
        this.state.maxVoltage = ByteCodec.readShort(packet, 49) / 100.0f;
        this.state.minVoltage = ByteCodec.readShort(packet, 51) / 100.0f;
        // Example: a max of 54.60 and a min of 46.80 give a usedVoltage of 7.80.
        this.state.usedVoltage = this.state.maxVoltage - this.state.minVoltage;

        // This is float division, so a cellCount of 0 gives Infinity or NaN rather than throwing.
        this.state.averageCellVoltage = this.state.totalVoltage / this.state.cellCount;
        // Both temperatures are unsigned bytes, so they range from 0 to 255 and can't be negative.
        this.state.temperature = ByteCodec.readUnsignedByte(packet, 53);
        this.state.maxTemperature = ByteCodec.readUnsignedByte(packet, 54);

        this.state.alertCode = ByteCodec.readUnsignedByte(packet, 55);
        // Codes 1 to 3 carry text. Any other non-zero code still raises a notification, with a
        // blank message. The code is cleared afterwards so the next frame starts from zero, and a
        // frame with code 0 takes the notification away.
        if (this.state.alertCode != 0) {
            String notification = " ";
            switch (this.state.alertCode) {
                case 1:
                    notification = "Cell Under Voltage detected !";
                    break;
                case 2:
                    notification = "Cell Over Voltage detected !";
                    break;
                case 3:
                    notification = "Over Temperature detected !";
                    break;
            }

            this.app.showChargeNotification("Alert Message", notification);
            this.state.alertCode = 0;
        } else {
            this.app.notificationManager.cancel();
        }

        this.postMessage(0x20, 0, null);
    }

    public void handleStatusData(byte[] packet) {
        // The layout is six single bytes at offsets 3 to 8, a 32-bit mask at 9, four shorts from
        // 13 to 20, and eight more single bytes from 21 to 28.
        this.state.queueState = ByteCodec.readByte(packet, 3);
        this.state.resumeState = ByteCodec.readByte(packet, 4);
        this.state.scanState = ByteCodec.readByte(packet, 5);
        this.state.pauseState = ByteCodec.readByte(packet, 6);
        this.state.chgDsgState = ByteCodec.readByte(packet, 7);
        this.state.uptimeState = ByteCodec.readByte(packet, 8);
        this.state.cellHighlightMask = ByteCodec.readUInt32(packet, 9);
        this.state.bytesRetry = ByteCodec.readShort(packet, 13);
        this.state.receiveErrors = ByteCodec.readShort(packet, 15);
        this.state.channelCount = ByteCodec.readShort(packet, 17);
        this.state.batchIndex = ByteCodec.readShort(packet, 19);
        this.state.timeoutState = ByteCodec.readByte(packet, 21);
        this.state.chargeState = ByteCodec.readByte(packet, 22);
        this.state.chargeMode = ByteCodec.readByte(packet, 23);
        this.state.dischargeMode = ByteCodec.readByte(packet, 24);
        this.state.restMode = ByteCodec.readByte(packet, 25);
        this.state.voltageFlag = ByteCodec.readByte(packet, 26);
        this.state.currentFlag = ByteCodec.readByte(packet, 27);
        this.state.timestampFlag = ByteCodec.readByte(packet, 28);
        this.postMessage(0x21, 0, null);
    }

    public void handleSerial(byte[] packet) {
        this.state.loggingOn = ByteCodec.readBoolean(packet, 3);
        this.state.memoryStart = ByteCodec.readUInt32(packet, 4);
        this.state.memoryEnd = ByteCodec.readUInt32(packet, 8);
        this.state.memoryPosition = ByteCodec.readUInt32(packet, 12);
        this.state.recordSize = ByteCodec.readUnsignedByte(packet, 16);
        this.postMessage(0x23, 0, null);
    }

    public void handleVersion(byte[] packet) {
        // This writes four of the fields handleStatusData also sets, but from offsets 3 to 6
        // instead of 3, 4, 7 and 8; whichever frame came last wins.
        this.state.queueState = ByteCodec.readByte(packet, 3);
        this.state.resumeState = ByteCodec.readByte(packet, 4);
        this.state.chgDsgState = ByteCodec.readByte(packet, 5);
        this.state.uptimeState = ByteCodec.readByte(packet, 6);
        this.postMessage(0x30, 0, null);
    }

    public void handleCounter(byte[] packet) {
        // chargeType is also written by handleSummary, there from offset 4.
        this.state.chargeType = ByteCodec.readUnsignedByte(packet, 3);
        this.postMessage(0x31, 0, null);
    }

    public void handleSummary(byte[] packet) {
        this.state.chargeType = ByteCodec.readUnsignedByte(packet, 4);
        // Unlike handleInit and handleTimer, this value is not multiplied by 10.
        this.state.maxSampleCount = ByteCodec.readShort(packet, 5);
        // targetCurrent is built like a cell voltage: a byte in hundredths plus cellVoltageBase.
        this.state.targetCurrent = ByteCodec.readUnsignedByte(packet, 7) / 100f + this.state.cellVoltageBase;
        this.state.chargeActive = ByteCodec.readBoolean(packet, 8);
        this.state.balanceDelta = ByteCodec.readUnsignedByte(packet, 10);
        this.state.retryIndex = ByteCodec.readUnsignedByte(packet, 11);
        this.state.targetTemperature = ByteCodec.readByte(packet, 12) / 100f;
        this.state.balanceStatus = ByteCodec.readByte(packet, 16);
        this.state.stageIndex = ByteCodec.readShort(packet, 17);
        this.state.heaterFlag = ByteCodec.readByte(packet, 19);
        // This overwrites the peak and low from the cell frame and recomputes the delta from these
        // two bytes, so the latest 0x20 or 0x32 frame decides them. Example: 130 and 110 with a
        // base of 2.50 give 3.80 minus 3.60, which is 0.20.
        this.state.peakVoltage = ByteCodec.readUnsignedByte(packet, 20) / 100f + this.state.cellVoltageBase;
        this.state.lowVoltage = ByteCodec.readUnsignedByte(packet, 21) / 100f + this.state.cellVoltageBase;
        this.state.cellVoltageDelta = this.state.peakVoltage - this.state.lowVoltage;
        this.postMessage(0x32, 0, null);
    }

    public void handleEnergy(byte[] packet) {
        this.state.eraseStep = ByteCodec.readUnsignedByte(packet, 3);
        this.state.eraseStepCount = ByteCodec.readUnsignedByte(packet, 4);
        this.postMessage(0x70, 0, null);
    }

    public void handleRecord(byte[] packet) {
        this.state.recordSequence = ByteCodec.readShort(packet, 3);
        this.state.recordTimestamp = ByteCodec.readUInt32(packet, 5);
        this.state.recordStart = ByteCodec.readUInt32(packet, 9);
        this.state.recordEnd = ByteCodec.readUInt32(packet, 13);
        this.state.recordInterval = ByteCodec.readUnsignedByte(packet, 17);
        this.postMessage(0x72, 0, null);
    }

    public void handleLogPage(byte[] packet) {
        // packetBuf is replaced on every 0x73 frame and on every 0x75 frame, which passes 55
        // instead of 44 to copyBytes, so a reader must take it before the next log frame arrives.
        this.state.packetBuf = ByteCodec.copyBytes(packet, 3, 44);
        this.postMessage(0x73, 0, null);
    }

    /**
     * No payload is read here; only the message is posted.
     */
    public void handleLogAck(byte[] packet) {
        this.postMessage(0x74, 0, null);
    }

    public void handleLogEnd(byte[] packet) {
        this.state.packetBuf = ByteCodec.copyBytes(packet, 3, 55);
        this.postMessage(0x75, 0, null);
    }

    public void handleReset(byte[] packet) {
        this.postMessage(0x80, 0, null);
    }

    public void handleFlag(byte[] packet) {
        // The count from byte 7 is stored and also passed as the message argument.
        this.state.sentCount = ByteCodec.readUnsignedByte(packet, 7);
        this.postMessage(0x81, this.state.sentCount, null);
    }

    public void handleOpAck(byte[] packet) {
        this.postMessage(0x83, 0, null);
    }

    public void handleEnable(byte[] packet) {
        this.postMessage(0x84, 0, null);
    }

    public void handleBlob(byte[] packet) {
        // The length sits at byte 5 and the data starts at byte 7. A 20-byte packet allows up to
        // 13 bytes, from 7 to 19; a length of 14 returns without posting, and lastPacket keeps its
        // previous contents.
        int length = ByteCodec.readUnsignedByte(packet, 5);
        if (packet.length < 7 || length > packet.length - 7) return;
        // A new array is made each time, so lastPacket never shares storage with the incoming
        // packet.
        this.state.lastPacket = new byte[length];
        System.arraycopy(packet, 7, this.state.lastPacket, 0, length);
        this.postMessage(0x85, 0, null);
    }

    public void handleDeviceInfo(byte[] packet) {
        this.state.deviceVersion = ByteCodec.readUInt32(packet, 3);
        this.state.deviceCode = ByteCodec.readUInt32(packet, 7);
        this.state.factoryDate = ByteCodec.readUInt32(packet, 11);
        this.state.firmwareVersion = ByteCodec.readUInt32(packet, 15);
        this.state.firmwareDate = ByteCodec.readUInt32(packet, 19);
        // This offset is stored as the raw byte, unlike cellVoltageBase, which handleInit divides
        // by 100.
        this.state.cellVoltageOffset = ByteCodec.readUnsignedByte(packet, 23);
        this.state.lastSampleTime = ByteCodec.readUInt32(packet, 24);
        this.state.stepIndex = ByteCodec.readUnsignedByte(packet, 28);
        this.state.stepCount = ByteCodec.readUnsignedByte(packet, 29);
        this.state.powerLevel = ByteCodec.readShort(packet, 30);
        this.state.startupTime = ByteCodec.readUInt32(packet, 32);
        this.postMessage(0x90, 0, null);
    }
}
