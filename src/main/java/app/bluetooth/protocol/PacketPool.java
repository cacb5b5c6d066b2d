package app.bluetooth.protocol;

/**
 * Pool(池)类, 这个类应该是作为一个模板类被继承和被重写以实现具体的功能,
 * 这里的acquire函数通过硬件命令获得一个新的有效源数据
 * 
 */
public class PacketPool {

	/**
	 * acquire函数构造和返回指定命令的数据包, 由子类重写
	 */
	public Packet acquire(int type) {
		// Subclasses must override this; PacketSender.enqueue skips a null packet.
		throw null;
	}
}
