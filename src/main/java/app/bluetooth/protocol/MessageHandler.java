/*
 * Handles every message posted to a PacketSender's workHandler, on the Looper of the thread that
 * built the sender. Event messages, with the event code in arg1 and usually a packet id in arg2,
 * are only logged. Tick and heartbeat messages call back into the sender, which posts the next one
 * itself, so both polling loops run through here. After the switch, every message, whatever its
 * what, is also passed to the UI handler through postToUi.
 */
package app.bluetooth.protocol;

import static app.bluetooth.protocol.PacketSender.*;

import android.os.Handler;
import android.os.Message;

import app.util.ByteUtil;

class MessageHandler extends Handler
{
    final PacketSender owner;
    
    MessageHandler( final PacketSender owner )
    {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage( Message msg )
    {
        // msg.what is one of PacketSender's three worker codes: 0x6500 for events, 0x6510 for tick
        // and 0x6520 for heartbeat. Any other what skips the switch and is only forwarded.
        switch( msg.what )
        {
        case MESSAGE_WORKER_MESSAGE:
            // arg1 holds the event code given to sendMessage; a code with no case here is not
            // logged but is still forwarded below.
            switch( msg.arg1 )
            {
            case MESSAGE_EVENT_LIST_CLEAR:
                owner.logger.logIfBelowThreshold("MsgEvent MsgEventListClear", 6);
                break;
                
            case MESSAGE_EVENT_MESSAGE_ADD:
                owner.logger.logIfBelowThreshold(
                        String.format("%s = [%d]", "MsgEvent MsgEventMsgAdd", msg.arg2), 6);
                // Only the add event casts obj to Packet here; enqueue posts it only for a
                // non-null packet, and its whole data array is logged at level 9 rather than 6.
                Packet p = (Packet)msg.obj;
                owner.logger.logIfBelowThreshold(ByteUtil.toHexString(p.data, 0, p.data.length),
                        9);
                break;
                
            case MESSAGE_EVENT_SEND:
                owner.logger.logIfBelowThreshold(
                        String.format("%s = [%d]", "MsgEvent MsgEventSend", msg.arg2), 6);
                break;
                
            case MESSAGE_EVENT_MESSAGE_REMOVE:
                owner.logger.logIfBelowThreshold(
                        String.format("%s = [%d]", "MsgEvent MsgEventMsgRemove", msg.arg2), 6);
                break;
                
            case MESSAGE_EVENT_PROCESS:
                owner.logger.logIfBelowThreshold("MsgEvent MsgEventReceive", 6);
                break;
                
            case MESSAGE_EVENT_RECEIVE:
                owner.logger.logIfBelowThreshold(
                        String.format("%s = [%d]", "MsgEvent MsgEventProcess", msg.arg2), 6);
                break;
                
            case MESSAGE_EVENT_SEND_TIME_OUT:
                owner.logger.logIfBelowThreshold(
                        String.format("%s = [%d]", "MsgEvent MsgEventSendTimeOut", msg.arg2), 6);
                break;
                
            case MESSAGE_EVENT_SEND_TIME_OUT_REMOVE:
                owner.logger.logIfBelowThreshold(String.format("%s = [%d]",
                        "MsgEvent MsgEventSendTimeOutRemove", msg.arg2), 6);
                break;
            
            case MESSAGE_EVENT_LIVE_START:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventLiveStart", 6);
            	break;
            	
            case MESSAGE_EVENT_LIVE_END:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventLiveEnd", 6);
            	break;
            		
            case MESSAGE_EVENT_LIVE_SEND:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventLiveSend", 6);
            	break;
            	
            case MESSAGE_EVENT_LIVE_LOCK:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventLiveLock", 6);
            	break;
            	
            case MESSAGE_EVENT_LIVE_UNLOCK:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventLiveUnlock", 6);
            	break;
            	
            case MESSAGE_EVENT_CHECK_START:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventCheckStart", 6);
            	break;
            
            case MESSAGE_EVENT_CHECK_END:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventCheckEnd", 6);
            	break;
            		
            case MESSAGE_EVENT_CHECK_LOCK:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventCheckLock", 6);
            	break;
            	
            case MESSAGE_EVENT_CHECK_UNLOCK:
            	owner.logger.logIfBelowThreshold("MsgEvent MsgEventCheckUnlock", 6);
            	break;
            }
            break;
            
        // A delayed tick or heartbeat message has arg1 and arg2 of 0 and a null obj, so the
        // forward below hands the UI event 0 each time, every 10 ms for ticks with the defaults.
        case MESSAGE_WORKER_TICK:
            // tick writes or retries the queue head and posts the next tick, so a single pending
            // tick keeps the loop alive.
            owner.tick();
            break;
            
        case MESSAGE_WORKER_HEARTBEAT:
            // heartbeat may refill the empty queue and always posts the next heartbeat.
            owner.heartbeat();
            break;
        }
        // 所有消息都转发给界面线程
        owner.postToUi(msg.arg1, msg.arg2, msg.obj);
        // Handler's own handleMessage does nothing, so this adds no behaviour beyond the base
        // class.
        super.handleMessage(msg);
    }
}
