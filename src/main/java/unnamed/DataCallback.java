package unnamed;

/**
 * 用于请求结果的回调
 * 
 */
public interface DataCallback {
	
	/**
	 * 请求成功时的回调
	 * 
	 * @param parsedResponse 请求结果
	 */
	void onSuccess(Object parsedResponse);
	/**
	 * 请求失败时的回调
	 * 
	 * @param message 请求失败原因
	 */
	void onFailure(String message);
}
