/*
 * Maps a numeric battery type code to a display name and to charge, nominal and cutoff voltages.
 * setType fills the voltages from a switch, where any code outside 1 to 6 takes the default set.
 * It then resolves the name through getName, which reads the list built by loadNames, so the
 * constructor calls loadNames before setType.
 */
package com.brarevio.neptune20lite.device;

import java.util.ArrayList;

public class BatteryType {
    /**
     * Overwritten by the constructor's setType.
     */
    public int type = 0xf007;
    public String name = "";

    public float chargeVoltage = 0.0f;
    public float nominalVoltage = 0.0f;
    public float cutoffVoltage = 0.0f;

    public ArrayList<String> names = null;

    public BatteryType(int type) {
        loadNames();
        setType(type);
    }

    public String getName() {
        // With seven names, a type of 7 or more is rewritten to 0, so the name becomes "Custom"
        // while the default voltages chosen by setType stay; for example, setType(9) ends with
        // type 0 and 4.3, 2.9 and 3.6.
        if (this.type >= names.size()) {
            this.type = 0;
        }
        return names.get(this.type);
    }

    public void setType(int type) {
        this.type = type;
        switch (this.type) {
            case 1:
                this.chargeVoltage = 4.2f;
                this.cutoffVoltage = 3.0f;
                this.nominalVoltage = 3.6f;
                break;
            case 2:
                this.chargeVoltage = 4.2f;
                this.cutoffVoltage = 3.0f;
                this.nominalVoltage = 3.7f;
                break;
            case 3:
                this.chargeVoltage = 3.6f;
                this.cutoffVoltage = 2.5f;
                this.nominalVoltage = 3.3f;
                break;
            case 4:
                this.chargeVoltage = 4.2f;
                this.cutoffVoltage = 3.0f;
                this.nominalVoltage = 3.6f;
                break;
            case 5:
                this.chargeVoltage = 4.2f;
                this.cutoffVoltage = 3.0f;
                this.nominalVoltage = 3.8f;
                break;
            case 6:
                this.chargeVoltage = 4.15f;
                this.cutoffVoltage = 3.0f;
                this.nominalVoltage = 3.7f;
                break;
            default:
                this.chargeVoltage = 4.3f;
                this.cutoffVoltage = 2.9f;
                this.nominalVoltage = 3.6f;
                break;
        }
        this.name = getName();
    }

    public void loadNames () {
        this.names = new ArrayList<String>();
        this.names.add("Custom");     // 0
        this.names.add("Li-ion");     // 1
        this.names.add("LiPo");       // 2
        this.names.add("LiFePo4");    // 3
        this.names.add("LiNiMnCoO2"); // 4
        this.names.add("LiMn2O4");    // 5
        this.names.add("LiCoO2");     // 6
    }
}
