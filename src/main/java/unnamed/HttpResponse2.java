package unnamed;

/**
 * 用于保存HTTP请求返回结果
 */
public final class HttpResponse2
{

    /**
     * HTTP请求状态码
     */
    public int statusCode;

    /**
     * HTTP返回的消息体
     */
    public StringBuffer body;
}
