package unnamed;

/**
 * 升级结果回调的监听器
 * 
 */
public interface StatusListener {
	/**
	 * 更新结果的回调
	 * 
	 * @param availability 升级结果
	 * @param upgrade 升级信息
	 */
	void onStatusChanged(int availability, UpdateInfo upgrade);
}
