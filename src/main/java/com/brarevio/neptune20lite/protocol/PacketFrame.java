/*
 * Packet subclass whose only constructor hands the command and length straight to Packet.
 */
package com.brarevio.neptune20lite.protocol;

import app.bluetooth.protocol.Packet;

public class PacketFrame extends Packet {
    public PacketFrame(int command, int length) {
        super(command, length);
    }
}
