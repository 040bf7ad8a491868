/*
 * Runs one HTTP GET or POST per Connect object on a worker thread and reports the outcome to a
 * listener through an Android Handler. A get or post call stores the request, names a cache file
 * and pushes the object to ConnectionManager. run then checks the disk cache first; on a miss it
 * sends the request with a new client that has 30-second timeouts, and caches any 200 reply. Every
 * outcome is packed into a Bundle by httpSendMessage. The Handler unpacks it on the Looper thread
 * that built this object, then calls success or fail followed by finish.
 */
package Fast.Http;

import Fast.Config.AppConfig;
import Fast.Helper.FileHelper;
import Fast.Helper.NetworkHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Connect implements Runnable {
	private static final int CODE_ERROR = -1;//请求错误
	private static final int CODE_GOOD = 0;//请求成功
	
	private static final String TAG = "Connect";
	private boolean httpCache = false;//是否开启缓存，默认关闭
	private static final int GET = 0;
	private static final int POST = 1;
	/**
	 * httpSendMessage sends every outcome, failures included, as DID_SUCCEED; the HttpState stored
	 * in the Bundle tells success, failure and error apart.
	 */
	private static final int DID_START = 0;
	private static final int DID_ERROR = 1;
	private static final int DID_SUCCEED = 2;

	private Context context = null;
    private File httpCacheFile = null;//缓存文件
    
    /**
     * Passed back to Http2Listener so one listener can tell several requests apart; the
     * single-listener overloads use 0.
     */
    private int index = 0;
	/**
	 * Declared as Object because it holds either listener interface; it travels as Message.obj and
	 * the Handler picks the interface with instanceof.
	 */
	private Object listener;
	private int method;
    private String url;
    private HttpParams data;
	
    /**
     * Log prefixes: hollow squares mark requests leaving run_get or run_post, and solid squares
     * mark results logged in the Handler.
     */
    private static String hollowSquares = " □ □ □ □ □ □ ";
    private static String solidSquares = " ■ ■ ■ ■ ■ ■ ";
    
	/**
	 * Called on the Handler's thread; finish follows each success, fail or progress call.
	 */
	public interface HttpListener{
		public void progress(int progress,int amount);
		public void fail(int statusCode,String result);
		public void success(String result);
		public void finish();
	}

	public interface Http2Listener{
		public void progress(int index,int progress,int amount);
		public void fail(int index,int statusCode,String result);
		public void success(int index,String result);
		public void finish(int index);
	}
    
  	/**
  	 * ERROR carries exceptions with code -1, FAIL carries a non-200 status with its body, and
  	 * PROGRESS expects a result of the form "progress#amount".
  	 */
  	public enum HttpState{
  		SUCCEED,//请求成功
  		FAIL,//请求失败
  		ERROR,//请求错误
  		PROGRESS//请求中
  	}
  	
	public Connect(Context context) {
		this.context = context;
		this.httpCache = false;
		this.httpCacheFile = null;
	}
	
	//设置是否缓存数据(默认关闭)
  	public void setHttpCache(boolean state){
  		httpCache = state;
  	}
  	
  	//是否联网
  	private boolean isNetworkConnected(){
  		return NetworkHelper.isNetworkConnected(context);
  	}
  	
  	//设置缓存文件名
  	private void setHttpCacheFileName(String url){
  		if(isHttpCache()){
  			// A POST's reply is kept per form (a file by its path and change time), so another
  			// form to the same URL is sent and not answered from the cache.
  			if(data!=null){
  				String form = "";
  				for(HttpParams.HttpParam pair: data.toTexts()) form += "&"+pair.Key+"="+pair.Value;
  				for(HttpParams.HttpParam pair: data.toFiles()) form += "&"+pair.Key+"="+pair.Value+"@"+((File)pair.Value).lastModified();
  				url += "+" + Integer.toHexString(form.hashCode());
  			}
  			String fileName = url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
  			File dir = FileHelper.MkDirs(AppConfig.get(context).getCurrUrlDir());
  			httpCacheFile = new File(dir, fileName);
  		}
  	}
  	
  	//是否打开缓存
  	private boolean isHttpCache(){
  		return httpCache;
  	}
  	
    /**
     * data must be set before setHttpCacheFileName, because the POST cache key reads it; the push
     * comes last so the object is complete before ConnectionManager gets it.
     */
    private void create(int index,int method,String url,HttpParams data,Object listener){
    	this.index = index;
    	this.method = method;
		this.new_url(url);
		this.data = data;
		this.listener = listener;
		this.setHttpCacheFileName(url);
		ConnectionManager.getInstance().push(this);
    }
    
    private void new_url(String url){
    	this.url = url;
    }
    
    public void get(String url,HttpListener listener){
    	create(0,GET,url,null,listener);
    }
    
    public void get(int index,String url,Http2Listener listener){
    	create(index,GET,url,null,listener);
    }
    
    public void post(String url,HttpParams data,HttpListener listener){
    	create(0,POST,url,data,listener);
    }
    
    public void post(int index,String url,HttpParams data,HttpListener listener){
    	create(index,POST,url,data,listener);
    }
    
	/**
	 * Any exception from either request path becomes an ERROR message with code -1, and
	 * didComplete is reached after both success and failure.
	 */
	public void run() {
		try {
			switch (method) {
			case GET:
				run_get();
				break;
			case POST:
				run_post();
				break;
			}
		} catch (Exception e) {
			Log.d(TAG, e.toString());
			httpSendMessage(HttpState.ERROR,CODE_ERROR,"SOS",e.toString());
		}
		ConnectionManager.getInstance().didComplete(this);
	}
	
	/**
	 * A new client is built for every request, with a 30000 ms connect timeout and a 30000 ms read
	 * timeout.
	 */
	public HttpClient newHttpClient() {
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		return httpClient;
	}
	
	private final int CONNECTION_TIMEOUT = 30000;
	private final int SO_TIMEOUT = 30000;
	private final String CHARSET = "utf-8";
	
	private void run_get() throws ClientProtocolException, IOException{
		String result = "";
		String method;
		// readHttpCache returns "" on a miss, so a cached empty body also counts as a miss and the
		// request goes to the network.
		result = readHttpCache();
		if(!result.isEmpty()){//有缓存
			method = "GET本地";
			Log.i(TAG,hollowSquares+method+" = ["+index+"]["+url+"]");
			// A cache hit reports status 0 (CODE_GOOD), not 200.
			httpSendMessage(HttpState.SUCCEED,CODE_GOOD,"GET-URLCache",result);
		}else{//没有缓存
			method = "GET网络";
			Log.i(TAG,hollowSquares+method+" = ["+index+"]["+url+"]");
			HttpGet get = new HttpGet(url);// 根据URL与请求方式生成一个HttpRequest
			HttpClient httpClient = newHttpClient();// 取得默认的HttpClient
			HttpResponse response = httpClient.execute(get);// 取得HttpResponse
			int statusCode = response.getStatusLine().getStatusCode();//状态码
			result = EntityUtils.toString(response.getEntity(),CHARSET);// 取得返回的字符串
			// Only a 200 reply is cached; any other status, such as 404, is passed to fail
			// together with the body the server sent.
			if(statusCode==200){//http响应返回成功
				writeHttpCache(result);//写入缓存软盘
				httpSendMessage(HttpState.SUCCEED,statusCode,method,result);
			}else{//http响应返回失败
				httpSendMessage(HttpState.FAIL,statusCode,method,result);
			}
		}
	}
	
	//FORM 表单 POST请求
	private void run_post() throws ClientProtocolException, IOException{
		String result = "";
		String method;
		result = readHttpCache();
		if(!result.isEmpty()){//有缓存
			method = "POST本地";
			Log.i(TAG,hollowSquares+method+" = ["+index+"]["+url+"]");
			httpSendMessage(HttpState.SUCCEED,CODE_GOOD,method,result);
		}else{//没有缓存
			// Any attached file switches the body from URL-encoded to multipart.
			if(data.toFiles().size()==0){
				method = "POST网络";
			}else{
				method = "POST网络文件";
			}
			Log.i(TAG,hollowSquares+method+" = ["+index+"]["+url+"]");
			HttpPost post = new HttpPost(url);// 根据URL与请求方式生成一个HttpRequest
			// Without files, the text pairs are sent as a UTF-8 URL-encoded form, with each value
			// turned into text by toString.
			if(data.toFiles().size()==0){//无上传文件
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				for(HttpParams.HttpParam pair: data.toTexts()){
					params.add(new BasicNameValuePair(pair.Key,pair.Value.toString()));
				}
				post.setEntity(new UrlEncodedFormEntity(params, CHARSET));// 把参数加入POST请求中
			}else{//有上传文件
				// With files, every text pair becomes a UTF-8 StringBody part and every file
				// becomes a FileBody part, each under its own key.
				MultipartEntity mpEntity = new MultipartEntity();
				for(HttpParams.HttpParam pair: data.toTexts()){
					StringBody par = new StringBody(pair.Value.toString(), Charset.forName(CHARSET));
					mpEntity.addPart(pair.Key,par);
				}
				for(HttpParams.HttpParam pair: data.toFiles()){
					FileBody file = new FileBody((File)pair.Value);
					mpEntity.addPart(pair.Key,file);
				}
				post.setEntity(mpEntity);// 提交处理过的POST请求的参数
			}
			HttpClient httpClient = newHttpClient();// 取得默认的HttpClient
			HttpResponse response = httpClient.execute(post);// 取得HttpResponse
			int statusCode = response.getStatusLine().getStatusCode();//状态码
			result = EntityUtils.toString(response.getEntity(),CHARSET);// 取得返回的字符串
			if(statusCode==200){//http响应返回成功(200,成功;302重定向;404页面不存在(or路径错误);500服务器错误)
				writeHttpCache(result);//写入缓存软盘
				httpSendMessage(HttpState.SUCCEED,statusCode,method,result);
			}else{//发送失败
				httpSendMessage(HttpState.FAIL,statusCode,method,result);
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler httpRequet = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case DID_SUCCEED:
            	if(msg.obj instanceof HttpListener){
                	HttpListener listener = (HttpListener)msg.obj;
                	Bundle msg_data = msg.getData();
                	if(listener!=null){
	                	if(msg_data!=null){
	                		Bundle data = (Bundle)msg_data;
	                    	HttpState httpCode = (HttpState)data.getSerializable("httpCode");
	                    	int statusCode = data.getInt("statusCode");
	                    	String result = data.getString("result");
	                		String method = data.getString("method");
	                		// Only final outcomes are logged here; PROGRESS messages skip the log.
	                		switch (httpCode) {
	                		case SUCCEED:
	                		case FAIL:
	                		case ERROR:
		        	        	Log.i(TAG,solidSquares+method+" = ["+url+"] statusCode = "+statusCode+" Result = "+ result);
		        	        	break;
	                		}
	                		switch (httpCode) {
	                    	case SUCCEED://完成任务
	                    		listener.success(result);//http响应返回成功
	                    		break;
	                    	case FAIL://http响应返回失败//发送失败或接受失败
	                    	case ERROR://请求错误
	                    		listener.fail(statusCode,result);
	                    	break;
	                    	case PROGRESS://任务进度
	                    		// For example, "30#100" gives progress 30 and amount 100.
	                    		String cache[] = result.split("#");
	                    		int progress = Integer.parseInt(cache[0]);
	                    		int amount = Integer.parseInt(cache[1]);
	                    		listener.progress(progress,amount);
	                    	break;
	                    	}
	                	}
	                	// finish runs after every delivered message, including progress updates,
	                	// not only after the last one.
	                	listener.finish();
                	}
            	}
            	// Same flow as the branch above, but it adds this object's index to every callback
            	// and log line.
            	if(msg.obj instanceof Http2Listener){
                	Http2Listener listener = (Http2Listener)msg.obj;
                	Bundle msg_data = msg.getData();
                	if(listener!=null){
	                	if(msg_data!=null){
	                		Bundle data = (Bundle)msg_data;
	                    	HttpState httpCode = (HttpState)data.getSerializable("httpCode");
	                    	int statusCode = data.getInt("statusCode");
	                    	String result = data.getString("result");
	                		String method = data.getString("method");
	                		switch (httpCode) {
	                		case SUCCEED:
	                		case FAIL:
	                		case ERROR:
		        	        	Log.i(TAG,solidSquares+method+" = ["+index+"]["+url+"] statusCode = "+statusCode+" Result = "+ result);
		        	        	break;
	                		}
	                		switch (httpCode) {
	                    	case SUCCEED://完成任务
	                    		listener.success(index,result);//http响应返回成功
	                    		break;
	                    	case FAIL://http响应返回失败//发送失败或接受失败
	                    	case ERROR://请求错误
	                    		listener.fail(index,statusCode,result);
	                    	break;
	                    	case PROGRESS://任务进度
	                    		String cache[] = result.split("#");
	                    		int progress = Integer.parseInt(cache[0]);
	                    		int amount = Integer.parseInt(cache[1]);
	                    		listener.progress(index,progress,amount);
	                    	break;
	                    	}
	                	}
	                	listener.finish(index);
                	}
            	}
                break;
            case DID_START:
            	break;
            case DID_ERROR://错误
            	break;
            }
        }
	};
    
	//发送信息完成
    private void httpSendMessage(HttpState httpCode,int statusCode,String method,String result){
    	// The listener rides as Message.obj, and the handler's switch uses it to pick the callback
    	// interface.
    	Message m = Message.obtain(httpRequet, DID_SUCCEED, listener);
        Bundle data = new Bundle();
        data.putSerializable("httpCode", httpCode);
        data.putInt("statusCode", statusCode);
        data.putString("result", result);
        data.putString("method", method);
        m.setData(data);
        httpRequet.sendMessage(m);
    }
    
    //读取网络缓存文件
    private String readHttpCache(){
    	String result = "";
    	if(isHttpCache()){
    		if(httpCacheFile!=null){
    			if(httpCacheFile.exists()){
        			long millisec = httpCacheFile.lastModified();
        			Date d1=new Date();//现在时间
        			Date d2=new Date(millisec);//过去时间
        			// Age in whole minutes, using integer division: a file written 90 s ago gives
        			// 1 and is still used, while 150 s gives 2 and is skipped when online.
        			long diff=Math.abs(d1.getTime() - d2.getTime())/(60*1000);//计算差距
        			// Offline, a cache file of any age is used.
        			if(diff>1 && isNetworkConnected()){//在联网且超过1分钟，不使用缓存
        			}else{
        			    result = FileHelper.readFile(httpCacheFile);
        			}
    			}
    		}
    	}
    	return result;
    }
    
    //写入网络缓存文件
    private void writeHttpCache(String text){
        // Writes happen only when caching is on and create has named a file.
        if(isHttpCache()){
        	if(httpCacheFile!=null){
        		FileHelper.writeFile(httpCacheFile,text);
        	}
        }
    }
}
