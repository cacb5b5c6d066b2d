/*
 * PacketSender calls identify to turn a received frame into the id it compares with its queue
 * head; postMessage sends events to handler as what 0x6600, only when handler is set.
 */
package app.bluetooth.protocol;

import android.os.Handler;

/**
 * 蓝牙协议编解码器
 */
public class PacketCodec
{
		public PacketSender sender = null;
		public 	Handler handler = null;
    public int identify( byte[] buffer )
    {
    	throw null;
    }
    /* 
     * 把协议事件发给界面线程的Handler
     * */
    public void postMessage( int event, int arg2, Object obj )
    {
        if( handler != null )
            handler.obtainMessage( 0x6600, event, arg2, obj ).sendToTarget();
    }
}
