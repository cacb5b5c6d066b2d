/*
 * Builds an outgoing frame of length+1 bytes: 0x55, length, kind, a sum byte at length-1, and kind
 * repeated last, which parseFrames matches.
 */
package app.bluetooth.protocol;

/**
 * 蓝牙数据包协议类
 * 
 */
public class Packet
{
    public Packet( int kind, int length )
    {
        data = new byte[ length + 1 ];
        
        data[ 0 ] = 0x55;
        data[ 1 ] = (byte)length;
        data[ 2 ] = (byte)kind;
        data[ length - 1 ] = (byte)(0x55 + kind + length );
        data[ length ] = data[ 2 ];
    }
    
    public int getId()
    {
        return data[ 2 ] & 0xff;
    }
    
    public byte[] data = null;
    
    public int retries = 0;
    
    public int timer = 0;
}
