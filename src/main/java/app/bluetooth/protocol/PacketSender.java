/*
 * Drives a request and reply exchange over a Connection using a FIFO of Packets. enqueue asks the
 * PacketPool for a command and appends it; the tick loop writes the head and resends it on
 * timeout; receive reassembles incoming bytes, cuts out frames and drops the head when the codec's
 * id for a reply matches it. Two self-rescheduling loops run on workHandler's thread: tick,
 * started by startCheck, does the sending, and heartbeat, started by startLive or inquireDevice,
 * refills an empty queue with the pendingIndex command while live is true. Both loops must run for
 * polling to reach the device, since heartbeat only queues. Each state change is posted through
 * sendMessage to MessageHandler, which logs it and forwards it to the UI handler.
 */
package app.bluetooth.protocol;

import android.annotation.SuppressLint;
import android.os.Handler;

import java.util.ArrayList;

import app.ble.Connection;
import app.logging.Logger;

/**
 * 蓝牙数据包的发送与接收类
 */

/*
 * PacketSender负责通讯的具体工作，定时发送数据请求，并根据KIND，ID接收指定的返回数据。
 * 对发送错误的重发，主动对错误的主动_参数检查和恢复工作。
 * 不包括对返回数据的解析和硬件控制命令的生成工作，它们使用其它类（PacketPool和PacketCodec）来实现。
 */
@SuppressLint("HandlerLeak")
public class PacketSender {
    /**
     * workHandler is created by its field initializer before this body runs, on the constructing
     * thread's Looper, so the loops run on that thread.
     */
    public PacketSender( Handler uiHandler, Connection con, PacketPool pool,
            PacketCodec codec )
    {
        connection = con;
        this.uiHandler = uiHandler;
        this.logger = new Logger( SPT_LOG_TAG );
        logger.threshold = 0;
        packets = new ArrayList<Packet>();
        
        this.packetPool = pool;
        this.codec = codec;
        // The codec then posts to the same UI handler as postToUi, under what 0x6600 instead of
        // 0x6500.
        this.codec.handler = this.uiHandler;
        
        // 256 bytes, while receive never lets rxLength pass 250, so a whole chunk always fits.
        rxBuffer = new byte[ 256 ];
    }
    
    /**
     * 构造一个命令编码并加入发送队列
     */
    public void enqueue( int type )
    {
        // The pool may return null for a type it cannot build; nothing is queued or reported
        // then.
        Packet p = packetPool.acquire( type );
        if( p != null )
        {
            packets.add( p );
            
            // arg2 carries the packet id from data[2], the same id later send, timeout and remove
            // events carry.
            sendMessage( MESSAGE_EVENT_MESSAGE_ADD, p.getId(), p );
        }
    }
    
    /**
     * 清空发送队列
     */
    public void reset()
    {
        // This also drops a head that is being retried, along with its timer and retry count, so
        // tick sends nothing until something is enqueued again.
        packets.clear();
        sendMessage( MESSAGE_EVENT_LIST_CLEAR, 0, null );
    }
    
    /**
     * 异步发送包
     */
    void sendPacket( Packet packet )
    {
        // The event is posted before the write, so the log shows the send even if connection.write
        // fails.
        sendMessage( MESSAGE_EVENT_SEND, packet.getId(), packet );
        
        connection.write( packet.data );
    }
    
    /**
     * 向这个类的消息机制发消息
     */
    void sendMessage( int event, int id, Object data )
    {
        // Every event goes through workHandler, so it is logged and forwarded on that thread in
        // posting order, whichever thread called.
        workHandler.obtainMessage( MESSAGE_WORKER_MESSAGE, event, id, data ).sendToTarget();
    }
    
    /**
     * 开始定时发送队列中的命令
     */
    public void startCheck(){
    	// Removing pending ticks first keeps a single tick chain; calling this twice without it
    	// would run two chains and advance each timer twice as fast.
    	workHandler.removeMessages(MESSAGE_WORKER_TICK);
    	sendMessage( MESSAGE_EVENT_CHECK_START, 0, null  );
    	// The first tick runs at once on the caller's thread; later ticks run from workHandler.
    	tick();
    }
    
    /**
     * 设备初始化完成后开始默认轮询(32)
     */
    public void inquireDevice(){
    	// heartbeat passes pendingIndex to enqueue as the command type; any value above 0 is
    	// polled, and 0 stops the polling while the loop keeps running.
    	pendingIndex = 32;
    	startLive();
    }
    
    /**
     * 开始定时发送缓存命令
     */
    public void startLive(){
    	// Pending heartbeats are removed first, so calling this twice does not start two loops.
    	workHandler.removeMessages(MESSAGE_WORKER_HEARTBEAT);
    	sendMessage( MESSAGE_EVENT_LIVE_START, 0, null  );
    	// live must be true before the first heartbeat below, or that heartbeat would skip its
    	// enqueue.
    	unlockLive();
    	heartbeat();
    }
    
    /**
     * 实现自调用自发送
     */
    void tick()
    {
        // timer counts milliseconds since the head was last written, in steps of retryInterval.
        // With the defaults (10 ms step, 1000 ms timeout, maxRetries 2) the head is written,
        // rewritten each time timer passes 1000 (about a second), and retries goes 0, 1, 2, 3, so
        // it is sent four times before SEND_TIME_OUT_REMOVE drops it.
        if( packets.size() > 0 )
        {
            Packet p = packets.get( 0 );

            // A timer of 0 means the head has not been written yet or was reset by a retry.
            if( p.timer == 0 )
            {
                sendPacket( p );
                p.timer += retryInterval;
            }
            else
            {
            	// 超过发送超时时间，对方没有应答，出现超时
                if( p.timer > sendTimeout )
                {
                    // max retries reached; report error
                	// 如果发送超时的超过了重试次数
                    if( p.retries > maxRetries )
                    {
                        // The remove event carries only the id, not the packet.
                        sendMessage( MESSAGE_EVENT_SEND_TIME_OUT_REMOVE, p.getId(), null );
                        
                        packets.remove( 0 );
                    }
                    else
                    {
                        // Two empty writes go out first; the packet itself is written again on the
                        // next tick.
                        connection.writeEmpty();
                        connection.writeEmpty();
                        
                        // Resetting timer makes the next tick take the send branch, one
                        // retryInterval later.
                        p.timer = 0;
                        p.retries++;
                        
                        sendMessage( MESSAGE_EVENT_SEND_TIME_OUT, p.getId(), p );
                    }
                }
                else
                    p.timer += retryInterval;
            }
        }
        
        // Posted even on an empty queue, so the loop keeps running until stopCheck removes it.
        workHandler.sendEmptyMessageDelayed( MESSAGE_WORKER_TICK, retryInterval );
    }
    
    /**
     * 实现自发送缓存
     */
    public void heartbeat(){
    	// It queues only when the queue is empty, so at most one polled command is outstanding and
    	// a slow reply delays the next poll instead of piling up requests.
    	if(packets.size() == 0 && live){
    		if(pendingIndex > 0){
    			this.enqueue(pendingIndex);
    		}
    		
    	}
    	workHandler.sendEmptyMessageDelayed( MESSAGE_WORKER_HEARTBEAT, heartbeatInterval);
    }
    
    /**
     * 停止硬件参数检查
     */
    public void stopCheck(){
    	// Ends both loops: tick is removed here, and stopLive clears live and removes the
    	// heartbeat; packets already queued stay in the list.
    	workHandler.removeMessages(MESSAGE_WORKER_TICK);
    	stopLive();
    	sendMessage( MESSAGE_EVENT_CHECK_END, 0, null  );
    }
    
    /**
     * 停止自发送缓存
     */
    public void stopLive(){
    	sendMessage(MESSAGE_EVENT_LIVE_END, 0, null);
    	lockLive();
    	workHandler.removeMessages(MESSAGE_WORKER_HEARTBEAT);
    }
    
    /**
     * 锁定参数检查
     */
    public void lockLive(){
    	// Clearing live stops the refilling, but the heartbeat chain keeps running until stopLive
    	// removes it.
    	this.live = false;
    	sendMessage( MESSAGE_EVENT_LIVE_LOCK, 0, null  );
    }
    
    /**
     * 恢复参数检查
     */
    public void unlockLive(){
    	this.live = true;
    	sendMessage( MESSAGE_EVENT_LIVE_UNLOCK, 0, null  );
    }
    
    /**
     * 设置发送超时时间和最大重试次数
     */
    public void setRetryConfig( int interval, int max )
    {
        // A non-positive interval restores the 1000 ms default, while a non-positive max leaves
        // maxRetries unchanged; for example, setRetryConfig(0, 0) sets sendTimeout to 1000 and
        // keeps maxRetries. The interval argument sets the timeout, not retryInterval.
        sendTimeout = interval>0 ? interval : SPT_SEND_TIMEOUT;
        
        if( max > 0 )
            maxRetries = max;
    }
    
    /**
     * 把事件转发给界面线程的Handler
     */
    void postToUi( int event, int arg2, Object obj )
    {
        // The UI receives what 0x6500 with the same event code, id and object the log shows; with
        // no uiHandler, events are only logged.
        if( uiHandler != null )
            uiHandler.obtainMessage( PROTOCOL_MESSAGE, event, arg2, obj ).sendToTarget();
    }
    
    /**
     * 实现了一套自发送机制，其中对于耗时间操作用异步方式进行操作
     */	
    Handler workHandler = new MessageHandler( this );
    
    public void receive( byte[] buffer )
    {
        // Input is taken in chunks of at most 250 bytes, with parseFrames run after each, so one
        // chunk yields at most one frame and any further frames wait in rxBuffer for later calls.
        // An empty buffer still runs one pass with count 0.
        int offset = 0;
        do
        {
            int count = Math.min( buffer.length - offset, 250 );
            
            // Everything buffered is discarded if the chunk would not fit in 250 bytes; for
            // example, rxLength 200 plus 60 new bytes gives 260, so the 200 are dropped and the
            // chunk starts at index 0.
            if( (rxLength + count) > 250 )
                rxLength = 0;
            
            System.arraycopy( buffer, offset, rxBuffer, rxLength, count );
            rxLength += count;
            offset += count;
            
            parseFrames();
        }
        while( offset < buffer.length );
    }
    
    /**
     * A frame is 0x55, a length byte L, the kind, ..., then the kind again at offset L, for L+1
     * bytes in all, as Packet builds it. At most one frame is taken per call. Scanning stops at
     * the first accepted candidate; a refused 0x55 is passed over, and the bytes before an
     * accepted frame are dropped with it.
     */
    void parseFrames()
    {
        // At least 6 bytes must be buffered, and i stops at rxLength-6, so a 0x55 within the last
        // five bytes waits for more data.
        if( rxLength > 5 )
        {
            for( int i = 0, len = rxLength - 5; i < len; i++ )
            {
                if( rxBuffer[ i ] == 0x55 )
                {
                    int flen = rxBuffer[ i + 1 ] & 0xff; //0 ~ 255
                    
                    // The frame is complete only if its closing byte at i+L is already buffered;
                    // otherwise scanning moves on.
                    if( i + flen < rxLength )
                    {
                        // A candidate is taken when the kind byte at i+2 equals the byte at i+L.
                        if( rxBuffer[ i + 2 ] == rxBuffer[ i + flen ] )
                        {
                            lastFrame = new byte[ flen + 1 ];
                            System.arraycopy( rxBuffer, i, lastFrame, 0, flen + 1 );
                            
                            // Example: with rxBuffer 00 55 06 20 xx xx yy 20 and rxLength 8, i=1
                            // and L=6, 1+6<8 and both kind bytes are 0x20, so 7 bytes are copied
                            // and rxLength becomes 8-(1+6+1)=0; any later bytes shift down to
                            // index 0.
                            rxLength -= i + flen + 1;
                            System.arraycopy( rxBuffer, i + flen + 1, rxBuffer, 0, rxLength );
                            
                            // From here on, flen holds the codec's id for the frame, not its
                            // length.
                            flen = codec.identify( lastFrame );
                            
                            sendMessage( MESSAGE_EVENT_RECEIVE, flen, lastFrame );
                            
                            // 应答与队首命令匹配，移出队列
                            if( (packets.size() > 0) && flen == packets.get( 0 ).getId() )
                            {
                                try
                                {
                                    // Sleeps 10 ms on the thread that called receive; an interrupt
                                    // is printed and the head is still removed.
                                    Thread.sleep( 10 );
                                }
                                catch( InterruptedException e )
                                {
                                    e.printStackTrace();
                                }
                                
                                packets.remove( 0 );
                                sendMessage( MESSAGE_EVENT_MESSAGE_REMOVE, flen, null );
                            }
                            
                            break;
                        }
                    }
                }
            }
        }
    }

    //===============================================
    
    static final int PROTOCOL_MESSAGE = 0x6500;
    
    /**
     * Default sendTimeout in milliseconds, compared with a packet's timer.
     */
    static final int SPT_SEND_TIMEOUT = 1000;
    static final int SPT_RETRIES = 2;
    static final String SPT_LOG_TAG = "SPTBTBLE";
    static final int SPT_HEARTBEAT_INTERVAL = 1000;
    /**
     * Tick period in milliseconds, and the step by which timer grows.
     */
    static final int SPT_RETRY_INTERVAL = 10;
    
    // Message constants 	
    public static final int MESSAGE_EVENT_LIST_CLEAR = 1;
    public static final int MESSAGE_EVENT_MESSAGE_ADD = 0x30;
    public static final int MESSAGE_EVENT_MESSAGE_REMOVE = 0x31;
    public static final int MESSAGE_EVENT_SEND = 0x50;
    public static final int MESSAGE_EVENT_SEND_TIME_OUT = 0x51;
    public static final int MESSAGE_EVENT_SEND_TIME_OUT_REMOVE = 0x52;
    public static final int MESSAGE_EVENT_PROCESS = 0x60;     
    public static final int MESSAGE_EVENT_RECEIVE = 0x61;

    //Live constants MESSAGE_EVENT_
    public static final int MESSAGE_EVENT_LIVE_START = 0x20;
    public static final int MESSAGE_EVENT_LIVE_END = 0x21;
    public static final int MESSAGE_EVENT_LIVE_SEND = 0x24;
    public static final int MESSAGE_EVENT_LIVE_LOCK = 0x22;
    public static final int MESSAGE_EVENT_LIVE_UNLOCK = 0x23;
    
    //Check constants MESSAGE_EVENT_
    public static final int MESSAGE_EVENT_CHECK_START = 0x10;
    public static final int MESSAGE_EVENT_CHECK_END = 0x11;
    public static final int MESSAGE_EVENT_CHECK_LOCK = 0x12;
    public static final int MESSAGE_EVENT_CHECK_UNLOCK = 0x13;
    
    //heartbeat MESSAGE_WORKER
    static final int MESSAGE_WORKER_HEARTBEAT = PROTOCOL_MESSAGE + 0x20;
    /**
     * The worker codes in what are 0x6500, 0x6510 and 0x6520, with events in arg1; sharing 0x6500
     * with PROTOCOL_MESSAGE does not clash, because the two go to different handlers.
     */
    static final int MESSAGE_WORKER_MESSAGE = PROTOCOL_MESSAGE;
    static final int MESSAGE_WORKER_TICK = PROTOCOL_MESSAGE + 0x10;
    //===============================================
    
    public Connection connection = null;
    
    public Handler uiHandler = null;
    
    public Logger logger = null;
    
    /**
     * Index 0 is the only packet tick writes and the only one a reply can remove.
     */
    public ArrayList<Packet> packets = null;
    
    public PacketPool packetPool = null;
    
    public PacketCodec codec = null;
    //设置默认时间间隔为10
    public int retryInterval = SPT_RETRY_INTERVAL;
    //设置发送心跳时间间隔为SPT_HEARTBEAT_INTERVAL
    public int heartbeatInterval = SPT_HEARTBEAT_INTERVAL;
    public int maxRetries = SPT_RETRIES;
    public int sendTimeout = SPT_SEND_TIMEOUT;
    
    public boolean ready = false;
    
    /**
     * Gates heartbeat's enqueue; unlockLive sets it and lockLive clears it.
     */
    public boolean live = false;
    
    /**
     * The last accepted frame, also passed as obj with the receive event.
     */
    public byte[] lastFrame = null;
    
    public byte[] rxBuffer = null;
    
    /**
     * Count of valid bytes at the start of rxBuffer, from 0 to 250.
     */
    public int rxLength = 0;
    
    public int pendingIndex = 0;
    
    public boolean extendedMode = false;
    
    public int packetLength = 0;
}
