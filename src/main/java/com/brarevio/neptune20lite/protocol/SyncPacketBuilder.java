/*
 * Builds outgoing protocol frames on demand. acquire picks a fixed frame size for a numeric type,
 * creates a new PacketFrame and hands its byte array to one writer, which fills the payload from
 * offset 3 onward. Writers read the app's shared RunningStatus at that moment, so a frame reflects
 * the state when it is acquired, and several of them stamp the current time in seconds. Some
 * writers fill their fields only for particular connectionState values, and otherwise write just
 * the state byte or nothing. A type with no case yields null. Type 129 needs state.packet set
 * first, because its size comes from that payload.
 */
package com.brarevio.neptune20lite.protocol;

import app.bluetooth.protocol.PacketPool;
import app.bluetooth.protocol.Packet;

import app.util.ByteCodec;
import app.util.TimeUtil;
import app.util.VersionInfo;

import com.brarevio.neptune20lite.app.AppClass;
import com.brarevio.neptune20lite.app.RunningStatus;

public class SyncPacketBuilder extends PacketPool {

	public AppClass app = null;
	public RunningStatus state = null;
	
	public SyncPacketBuilder(AppClass app) {
		this.app = app;
		// state is the same object as app.deviceController, not a copy, so changes made elsewhere
		// show up in the next frame built.
		this.state = app.deviceController;
	}
	
	@Override
	public Packet acquire(int type) {
		Packet packet = null;
		switch (type) {
		
			case 48: {
				packet = new PacketFrame(type, 8);
				writeIdentity(packet.data);
				break;
			}
			
			case 49: {
				packet = new PacketFrame(type, 8);
				writeShortIdentity(packet.data);
				break;
			}
			
			case 112: {
				packet = new PacketFrame(type, 12);
				writeHeartbeat(packet.data);
				break;
			}
			
			case 16: {
				packet = new PacketFrame(type, 10);
				writeInitPacket(packet.data);
				break;
			}
			
				
			case 17: {
				packet = new PacketFrame(type, 12);
				writeSyncStatus(packet.data);
				break;
			}
			
			case 24: {
				packet = new PacketFrame(type, 12);
				writeTimer(packet.data);
				break;
			}
			
			case 25: {
				packet = new PacketFrame(type, 12);
				writeLevels(packet.data);
				break;
			}
			
			case 18: {
				packet = new PacketFrame(type, 24);
				writeLimits(packet.data);
				break;
			}
			
			case 32: {
				packet = new PacketFrame(type, 8);
				writeEmpty(packet.data);
				break;
			}

			case 33: {
				packet = new PacketFrame(type, 8);
				writeAck(packet.data);
				break;
			}
			
			case 50: { 
				packet = new PacketFrame(type, 17);
				writeConfig(packet.data);
				break;
			}
			
			case 20: {
				packet = new PacketFrame(type, 22);
				writeDeviceName(packet.data);
				break;
			}
			
			case 23: {
				packet = new PacketFrame(type, 37);
				writeProtection(packet.data);
				break;
			}
			
			case 35: {
				packet = new PacketFrame(type, 12);
				writeStatusFlags(packet.data);
				break;
			}

			case 114: { 
				packet = new PacketFrame(type, 10);
				writeRecordListRequest(packet.data);
				break;
			}

			case 128: {
				packet = new PacketFrame(type, 12);
				writeUpgradeStart(packet.data);
				break;
			}
			case 144: {
				packet = new PacketFrame(type, 39);
				writeDeviceInfo(packet.data);
				break;
			}
			
			case 129: { 
				// The size is 9 plus the payload length. With 100 payload bytes the frame is 109,
				// and writeFirmwareBlock fills offsets 3 to 106.
				packet = new PacketFrame(type, 9 + state.packet.payloadLength);
				writeFirmwareBlock(packet.data);
				break;
			}
			
			case 131: { 
				packet = new PacketFrame(type, 10);
				writeModuleVersion(packet.data);
				break;
			}

			case 115: { 
				packet = new PacketFrame(type, 12);
				writeSampleRequest(packet.data);
				break;
			}
			
			case 116: { 
				packet = new PacketFrame(type, 16);
				writeBatchRequest(packet.data);
				break;
			}

			case 117: { 
				packet = new PacketFrame(type, 8);
				writeReserved(packet.data);
				break;
			}

			case 133: { 
				packet = new PacketFrame(type, 12);
				writeRate(packet.data);
				break;
			}

			case 132: { 
				packet = new PacketFrame(type, 10);
				writePadding(packet.data);
				break;
			}

		}
		
		// Stays null for any type not listed above, so callers must handle a null packet.
		return packet;
	}
	
	
	
	public void writeInitPacket(byte[] data) {
		// The current time in seconds goes in as an unsigned 32-bit value at offsets 3 to 6,
		// followed by a fixed byte at 7.
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);
		ByteCodec.writeByte(data, (byte) -52, 7);
	}
	
	public void writeSyncStatus(byte[] data) {
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);
		// The two flags take one byte each at 7 and 8, and the state byte comes last at 9.
		ByteCodec.writeBoolean(data, state.discharging, 7);
		ByteCodec.writeBoolean(data, state.charging, 8);
		ByteCodec.writeByte(data, state.connectionState, 9);
	}

	public void writeLimits(byte[] data) {
		int offset = 3;
		// offset advances once per field, so after the six fields below it reaches 9, the same
		// place the state byte is written.
		ByteCodec.writeByte(data, (byte)state.cellCount, offset++);
		// The difference is scaled by 100, rounded to the nearest step and then cut to one byte.
		// For example, first 1.5 and base 1.0 give (15 - 10) * 10 = 50. Only differences within
		// about ±1.27 fit.
		ByteCodec.writeByte(data, (byte)Math.round((state.cellOverVoltageBuzz * 10f - state.cellVoltageBase * 10f) * 10f), offset++);
		// The under-voltage threshold uses the same scaling: 0.8 against base 1.0 gives (8 - 10) *
		// 10 = -20.
		ByteCodec.writeByte(data, (byte)Math.round((state.cellUnderVoltageBuzz * 10f - state.cellVoltageBase * 10f) * 10f), offset++);
		ByteCodec.writeByte(data, (byte)state.temperatureBuzz, offset++);
		ByteCodec.writeByte(data, (byte)state.buzzSoundRepeat, offset++);
		ByteCodec.writeBoolean(data, state.buzzerOn, offset++);
		ByteCodec.writeByte(data, state.connectionState, 9);
	}
	
	public void writeDeviceName(byte[] data) {
		// Only state 1 fills the name and the state byte, and any other state leaves the payload
		// unwritten.
		if (state.connectionState == 1) {
			ByteCodec.writeString(data, 
								  state.deviceName,
								  3, 
								  16);
			ByteCodec.writeByte(data, 
								state.connectionState, 
								19);			
		}				
	}
	

	public void writeProtection(byte[] data) {
		
		// State 2 sends only the three flags and state 1 adds fourteen limit shorts. Every state
		// ends with the state byte at 36, the last byte of the 37-byte frame.
		if (state.connectionState == 2) {
			
			ByteCodec.writeBoolean(data, state.deviceLocked, 3);
			ByteCodec.writeBoolean(data, state.roadMode, 4);
			ByteCodec.writeBoolean(data, state.powerOnRoadMode, 5);
			
		} else if (state.connectionState == 1) {
			
			ByteCodec.writeBoolean(data, state.deviceLocked, 3);
			ByteCodec.writeBoolean(data, state.roadMode, 4);
			ByteCodec.writeBoolean(data, state.powerOnRoadMode, 5);
			
			// Current and speed limits are sent times 100, so 12 becomes 1200, while power and
			// temperature limits go out as stored.
			ByteCodec.writeShort(data, 
					state.roadDischargeCurrentLimit * 100, 
					6);
			ByteCodec.writeShort(data, 
								state.roadChargeCurrentLimit * 100, 
								8);
			
			ByteCodec.writeShort(data, 
					state.roadChargePowerLimit, 
					10);
			ByteCodec.writeShort(data, 
					state.roadDischargePowerLimit, 
					12);
			ByteCodec.writeShort(data, 
					state.roadTemperatureLimit, 
					14);
			ByteCodec.writeShort(data, 
					state.roadBoardTemperatureLimit, 		
					16);
			
			ByteCodec.writeShort(data, 
					state.roadSpeedLimit * 100, 		
					18);
			
			ByteCodec.writeShort(data, 
					state.dischargeCurrentLimit * 100, 		
					20);
			ByteCodec.writeShort(data, 
					state.chargeCurrentLimit * 100, 		
					22);
			ByteCodec.writeShort(data, 
					state.chargePowerLimit, 		
					24);
			ByteCodec.writeShort(data, 
					state.dischargePowerLimit, 		
					26);
			
			ByteCodec.writeShort(data, 
					state.temperatureLimit, 		
					28);
			ByteCodec.writeShort(data, 
					state.boardTemperatureLimit, 		
					30);
			
			ByteCodec.writeShort(data, 
					state.speedLimit * 100, 		
					32);
						
		}
		
		ByteCodec.writeByte(data, state.connectionState, 36);
		
	}

	public void writeTimer(byte[] data) {
		// Sent divided by 10, so 1230 goes out as 123, while writeConfig sends the same value
		// unscaled.
		ByteCodec.writeShort(data, state.maxSampleCount / 10, 3);
		ByteCodec.writeByte(data, (byte)state.balanceDelta, 5);
		ByteCodec.writeByte(data, state.connectionState, 9);		
	}
	
	public void writeLevels(byte[] data) {
		// Rounded to the nearest step after scaling: 1.237 becomes 124.
		ByteCodec.writeShort(data, Math.round(state.topLedVoltage * 100f), 3);
		ByteCodec.writeShort(data, Math.round(state.midLedVoltage * 100f), 5);
		ByteCodec.writeShort(data, Math.round(state.bottomLedVoltage * 100f), 7);
		ByteCodec.writeByte(data, state.connectionState, 9);				
	}
	
	public void writeEmpty(byte[] data) {
		// empty packet
	}
	
	public void writeAck(byte[] data) {
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);
	}
	
	public void writeStatusFlags(byte[] data) {
		
		if (state.connectionState == 1) {
			int payloadPtr = 3;
			ByteCodec.writeBoolean(data, state.requestedLoggingOn, payloadPtr++);
			// payloadPtr is 4 here after the post-increment, so the timestamp fills 4 to 7 and
			// stays clear of the state byte at 9.
			ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), payloadPtr++);
		}
		ByteCodec.writeByte(data, state.connectionState, 9);	
		
	}
	
	public void writeIdentity(byte[] data) {
		ByteCodec.writeByte(data, state.errorFlag, 3);
		ByteCodec.writeByte(data, state.calibrationFlag, 4);
		ByteCodec.writeByte(data, state.connectionState, 5);			
	}
	
	public void writeShortIdentity(byte[] data) {
		ByteCodec.writeByte(data, state.errorFlag, 3);
		// Like writeIdentity but without the calibration flag, so byte 4 is not written.
		ByteCodec.writeByte(data, state.connectionState, 5);			
	}
	
	public void writeConfig(byte[] data) {

		ByteCodec.writeByte(data, state.connectionState, 3);
		ByteCodec.writeByte(data, (byte)state.chargeType, 4);
		// Here the state byte leads at offset 3 instead of following the fields.
		ByteCodec.writeShort(data, state.maxSampleCount, 5);
		ByteCodec.writeBoolean(data, state.running, 7);
		ByteCodec.writeByte(data, (byte)state.balanceDelta, 10);
		ByteCodec.writeByte(data, (byte)state.retryIndex, 11);
		// Scaled by 100 and cut to one byte: 0.5 becomes 50.
		ByteCodec.writeByte(data, (byte)(state.targetTemperature * 100), 12);
		
	}


	public void writeHeartbeat(byte[] data) {
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);
	}


	public void writeRecordListRequest(byte[] data) {
		int payloadOffset = 3;
		// The list index is the whole payload, a short at 3 and 4.
		ByteCodec.writeShort(data, state.recordListIndex, payloadOffset);
	}
	
	public void writeSampleRequest(byte[] data) {
		int payloadOffset = 3;
		ByteCodec.writeUInt32(data, state.lastTimestamp, payloadOffset);
		payloadOffset += 4;
		// The timestamp is at 3 to 6, then the request count at 7 and 8.
		ByteCodec.writeShort(data, state.requestCount, payloadOffset);
	}
	
	public void writeBatchRequest(byte[] data) {
		int payloadOffset = 3;
		ByteCodec.writeUInt32(data,state.lastTimestamp, payloadOffset);
		payloadOffset += 4;
		ByteCodec.writeUInt32(data, state.recordEnd, payloadOffset);
		payloadOffset += 4;
		ByteCodec.writeByte(data, (byte)state.recordInterval, payloadOffset);
		payloadOffset += 1;
		// The fields run 3 to 6 and 7 to 10, then the interval byte at 11 and the count at 12 and
		// 13.
		ByteCodec.writeShort(data, state.batchCount, payloadOffset);
	}
	public void writeReserved(byte[] data) {
	}
	
	public void writeUpgradeStart(byte[] data) {
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);
	}
	
	public void writeFirmwareBlock(byte[] data) {
			
		// Salt at 3, three header bytes at 4 to 6, then payloadLength bytes from 7. header must
		// hold at least 3 bytes and payload at least payloadLength, or the array copies throw.
		int length = state.packet.payloadLength;
		// packet salt
		ByteCodec.writeByte(data, (byte)state.packet.salt, 3);
		// packet header
		System.arraycopy(state.packet.header, 0, data, 4, 3); 
		// packet payload data
		System.arraycopy(state.packet.payload, 0, data, 7, length);
		
	}
	
	public void writeModuleVersion(byte[] data) {
		// A fresh VersionInfo replaces any parsed version data before the frame is built, and the
		// id sent is read from that new object.
		state.parser = new VersionInfo(); // reset it !
		ByteCodec.writeByte(data, (byte)state.parser.device.id, 3);
	}
	
	public void writePadding(byte[] data) {
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);		
	}
	
	public void writeRate(byte[] data) {
		int payloadOffset = 7;
		ByteCodec.writeUInt32(data, TimeUtil.nowInSeconds(), 3);		
		// Write rate (short)
		ByteCodec.writeShort(data, state.syncRate, payloadOffset);
		payloadOffset += 2;
		// The timestamp fills 3 to 6, so the rate short starts at 7 and the unit byte follows at
		// 9.
		ByteCodec.writeByte(data, state.syncRateUnit, payloadOffset);
	}
	
	public void writeDeviceInfo(byte[] data) {
		// Only state 1 fills this frame, with offsets running through 36 for the state byte inside
		// the 39-byte frame; other states leave it unwritten.
		if (state.connectionState == 1) {
			int payloadOffset = 3;
			ByteCodec.writeUInt32(data, state.deviceVersion, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeUInt32(data, state.deviceCode, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeUInt32(data, state.factoryDate, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeUInt32(data, state.firmwareVersion, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeUInt32(data, state.firmwareDate, payloadOffset);
			payloadOffset += 4;
			// Five 32-bit fields fill 3 to 22, so this single byte lands at 23.
			ByteCodec.writeByte(data, (byte)state.cellVoltageOffset, payloadOffset);
			payloadOffset += 1;
			ByteCodec.writeUInt32(data, state.lastSampleTime, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeByte(data, (byte)state.stepIndex, payloadOffset);
			payloadOffset += 1;
			ByteCodec.writeByte(data, (byte)state.stepCount, payloadOffset);
			payloadOffset += 1;
			ByteCodec.writeShort(data, state.powerLevel, payloadOffset);
			payloadOffset += 2;
			ByteCodec.writeUInt32(data, state.startupTime, payloadOffset);
			payloadOffset += 4;
			ByteCodec.writeByte(data, state.connectionState, payloadOffset);
		}
	}
}
