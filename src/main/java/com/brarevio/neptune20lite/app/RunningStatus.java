/*
 * Holds one session's device state in public fields: packet buffers and counters, battery and cell
 * readings, charge and discharge settings, poll timers, and many device flags, limits and times.
 * The constructor fills fixed defaults, stores the application and then calls reset(). reset()
 * rebuilds the parser, wheel size catalog, unit converter and battery type and clears poll and
 * message state. Only the fields reset() assigns go back to a starting value on a later reset;
 * every other field keeps whatever was last written to it.
 */
package com.brarevio.neptune20lite.app;

import com.brarevio.neptune20lite.app.data.LogData;
import com.brarevio.neptune20lite.app.log.LogEntry;
import com.brarevio.neptune20lite.device.BatteryType;
import com.brarevio.neptune20lite.device.WheelSizeCatalog;

import app.packet.Packet;
import app.records.Record;
import app.util.UnitConverter;
import app.util.VersionInfo;

import java.util.ArrayList;

public class RunningStatus {
    /**
     * Read by reset() for the unit settings, so it must be set before reset() runs.
     */
    AppClass app;
    public VersionInfo parser;
    public WheelSizeCatalog wheelSizes;
    public UnitConverter units;
    /**
     * logs, logData, firmwareFile and packet are assigned by neither the constructor nor reset(),
     * so each stays null until something outside this class sets it.
     */
    public ArrayList<LogEntry> logs;
    /**
     * The four 32-byte buffers and the 64-byte packetBuf are allocated once in the constructor;
     * reset() keeps the same arrays and their contents.
     */
    public byte[] header;
    public byte[] status;
    public byte[] scrambledStatus;
    public byte[] key;
    public byte[] packetBuf;
    public LogData logData;
    public Record firmwareFile;
    public Packet packet;
    /**
     * Zeroed only by the constructor; reset() leaves these counters and lastPacket unchanged.
     */
    public int sentCount;
    public int receivedCount;
    public int frameCount;
    public byte[] lastPacket;
    public boolean connected;
    public BatteryType batteryType;
    public int cellCount;
    /**
     * cellCount, cellVoltageBase and ratio get defaults of 20, 2.2 and 2.0 in the constructor and
     * are not touched by reset().
     */
    public float cellVoltageBase;
    public float ratio;
    public boolean running;
    public boolean balancing;
    public boolean charging;
    public boolean discharging;
    public float totalVoltage;
    public float usedVoltage;
    public float averageTemperature;
    public float voltageDelta;
    public float currentDelta;
    public float temperatureDelta;
    /**
     * Created once; reset() neither clears nor replaces it, so entries from before a reset remain.
     */
    public ArrayList<float[]> samples;
    /**
     * Each per-cell array has 20 slots, matching the default cellCount of 20.
     */
    public float[] cellVoltages;
    public float[] cellMaxVoltages;
    public float[] cellMinVoltages;
    public float[] resistanceHistory;
    public float[] capacityHistory;
    public float peakVoltage;
    public float lowVoltage;
    public float averageCellVoltage;
    public float cellVoltageDelta;
    public float largestCellDelta;
    public int chargeLimitHigh;
    public int chargeLimitLow;
    public int chargeStep;
    public int chargeMaxDuration;
    public int chargeMinDuration;
    public int chargeRate;
    public int chargeLevel;
    public int chargeInterval;
    public int dischargeLimitHigh;
    public int dischargeLimitLow;
    public int dischargeMaxDuration;
    public int dischargeMinDuration;
    public int dischargeRate;
    public int dischargeLevel;
    public int dischargeInterval;
    public int dischargeHold;
    public float voltageOffset;
    public float currentOffset;
    public float temperatureOffset;

    /**
     * From here to messageState, each field is reassigned by reset(), so a reset brings these back
     * to zero timers, counters and states, an empty deviceName and logging off.
     */
    public long lastPollTime;
    public long lastRecordTime;
    public long lastCheckTime;
    public long memoryEnd;
    public long cellHighlightMask;
    public int pollIndex;
    public int pollRetries;
    public String deviceName;
    public boolean loggingOn;
    public int requestCount;
    public int pollInterval;
    public boolean autoRecord;
    public float targetVoltage;
    public byte pollState;
    public byte sessionState;
    public byte messageState;

    /**
     * This field and every field declared after it is assigned by neither the constructor nor
     * reset(), so each starts at its Java default (0, 0L, 0.0f, false or null) and keeps its last
     * written value across resets.
     */
    public int cellVoltageOffset;
    public int stageIndex;
    public int stepIndex;
    public int stepCount;
    public int phase;
    public int alertCode;
    public int chargeType;
    public int maxSampleCount;
    public int retryIndex;
    public int receiveErrors;
    public int bytesRetry;
    public int powerLevel;
    public int channelCount;
    public int recordSequence;
    public int eraseStep;
    public int roadChargePowerLimit;
    public int roadDischargePowerLimit;
    public int eraseStepCount;
    public int batchIndex;
    public int recordSize;
    public int balanceDelta;
    public int recordListIndex;
    public int roadDischargeCurrentLimit;
    public int roadSpeedLimit;

    public byte connectionState;
    public byte balanceStatus;
    public byte heaterFlag;
    public byte voltageFlag;
    public byte currentFlag;
    public byte timestampFlag;
    public byte errorFlag;
    public byte calibrationFlag;
    public byte chargeState;
    public byte queueState;
    public byte resumeState;
    public byte timeoutState;
    public byte scanState;
    public byte chargeMode;
    public byte dischargeMode;
    public byte restMode;
    public byte chgDsgState;
    public byte pauseState;
    public byte uptimeState;

    public long testStartTime;
    public long memoryStart;
    public long lastAlarmTime;
    public long lastSampleTime;
    public long sessionStartTime;
    public long firmwareVersion;
    public long startupTime;
    public long memoryTotalTime;
    public long firmwareDate;
    public long memoryPosition;
    public long memoryUsedTime;
    public long memoryFreeTime;
    public long recordTimestamp;
    public long recordEnd;
    public long recordStart;
    public long deviceVersion;
    public long deviceCode;
    public long factoryDate;
    public long lastErrorTime;
    public long lastConnectTime;

    public float targetCurrent;
    public float targetTemperature;
    public float maxTemperature;
    public float temperature;
    public float cellUnderVoltageBuzz;
    public float cellOverVoltageBuzz;

    public boolean powerOnRoadMode;
    public boolean calibrateRequested;
    public boolean pollPending;
    public boolean roadMode;
    public boolean requestedLoggingOn;
    public boolean testRunning;
    public boolean buzzerOn;
    public boolean sessionRunning;
    public boolean alarmActive;

    public float maxVoltage;
    public float minVoltage;
    public float bottomLedVoltage;
    public float midLedVoltage;
    public float topLedVoltage;
    public boolean deviceLocked;
    public int roadChargeCurrentLimit;
    public int roadTemperatureLimit;
    public int roadBoardTemperatureLimit;
    public int dischargeCurrentLimit;
    public int chargeCurrentLimit;
    public int chargePowerLimit;
    public int dischargePowerLimit;
    public int temperatureLimit;
    public int boardTemperatureLimit;
    public int speedLimit;
    public int temperatureBuzz;
    public int buzzSoundRepeat;
    public long lastTimestamp;
    public int batchCount;
    public int recordInterval;
    public int syncRate;
    public byte syncRateUnit;
    public int initParameter;
    public boolean initFlag;
    public int initSetting;
    public long settingsCode;
    public long settingsValue;
    public boolean chargeActive;

    /**
     * Precondition: app and app.appConfig are non-null, because the reset() call at the end reads
     * app.appConfig; a null app throws NullPointerException there.
     */
    public RunningStatus(AppClass app) {
        this.header = new byte[32];
        this.status = new byte[32];
        this.scrambledStatus = new byte[32];
        this.key = new byte[32];
        this.packetBuf = new byte[64];
        this.sentCount = 0;
        this.receivedCount = 0;
        this.frameCount = 0;
        this.lastPacket = null;
        this.connected = false;
        // The reset() call below replaces this null, so batteryType is non-null once construction
        // returns.
        this.batteryType = null;
        this.cellCount = 20;
        this.cellVoltageBase = 2.2f;
        this.ratio = 2.0f;
        // A new status starts with running true and balancing, charging and discharging all false.
        this.running = true;
        this.balancing = false;
        this.charging = false;
        this.discharging = false;
        this.totalVoltage = 0.0f;
        this.usedVoltage = 0.0f;
        this.averageTemperature = 0.0f;
        this.voltageDelta = 0.0f;
        this.currentDelta = 0.0f;
        this.temperatureDelta = 0.0f;
        this.samples = new ArrayList<float[]>();
        // Each of these arrays holds a fixed 20 entries, while the samples list above has no bound.
        this.cellVoltages = new float[20];
        this.cellMaxVoltages = new float[20];
        this.cellMinVoltages = new float[20];
        this.resistanceHistory = new float[20];
        this.capacityHistory = new float[20];
        this.peakVoltage = 0.0f;
        this.lowVoltage = 0.0f;
        this.averageCellVoltage = 0.0f;
        this.cellVoltageDelta = 0.0f;
        this.largestCellDelta = 0.0f;
        // Charge and discharge settings are assigned only here, so reset() does not bring them
        // back to these defaults after they are changed.
        this.chargeLimitHigh = 25;
        this.chargeLimitLow = 10;
        this.chargeStep = 5;
        this.chargeMaxDuration = 500;
        this.chargeMinDuration = 300;
        this.chargeRate = 100;
        this.chargeLevel = 100;
        this.chargeInterval = 60;
        this.dischargeLimitHigh = 20;
        this.dischargeLimitLow = 5;
        this.dischargeMaxDuration = 600;
        this.dischargeMinDuration = 300;
        this.dischargeRate = 100;
        this.dischargeLevel = 100;
        this.dischargeInterval = 420;
        this.dischargeHold = 300;
        this.voltageOffset = 0.0f;
        this.currentOffset = 0.0f;
        this.temperatureOffset = 0.0f;
        // app is assigned after the defaults but must come before reset(); with the two lines
        // swapped, reset() would dereference a null app.
        this.app = app;
        this.reset();
    }

    /**
     * Clears poll timers, counters and message state, and replaces parser, wheelSizes, units and
     * batteryType with new instances. Charge and discharge limits, offsets, histories and byte buffers
     * keep their values.
     */
    public void reset() {
        this.lastPollTime = 0;
        this.lastRecordTime = 0;
        this.lastCheckTime = 0;
        this.memoryEnd = 0;
        this.cellHighlightMask = 0;
        this.pollIndex = 0;
        this.pollRetries = 0;
        // deviceName becomes the empty string rather than null after every reset.
        this.deviceName = "";
        this.loggingOn = false;
        this.requestCount = 0;
        // Fresh instances replace parser, wheelSizes and units on each reset, so references to the
        // old ones held elsewhere stop seeing changes made through these fields.
        this.parser = new VersionInfo();
        this.wheelSizes = new WheelSizeCatalog();
        this.units = new UnitConverter();
        // The unit flags are copied from app.appConfig at each reset, so the converter reflects
        // the configuration as it stood at the last reset.
        this.units.metricTemperature = this.app.appConfig.useCelsius;
        this.units.metricDistance = this.app.appConfig.useMetricSpeed;
        // The parser's release date is set to the current day each time reset() runs.
        this.parser.setReleaseDateToday();
        // batteryType is replaced with a new BatteryType built from a fixed code on each reset, so
        // any battery type set earlier is dropped.
        this.batteryType = new BatteryType(0xf007);
        // pollInterval, autoRecord and targetVoltage return to these defaults on every reset,
        // unlike the charge settings set in the constructor.
        this.pollInterval = 1565;
        this.autoRecord = true;
        this.targetVoltage = 3.0f;
        this.pollState = 0;
        this.sessionState = 0;
        this.messageState = 0;
    }

}
