/*
 * Runs one queued HTTP request on a worker thread and reports how it ended to a TaskCallback on
 * the main thread. The request is built from the fields of the shared SO_ConnectionTask and
 * executed synchronously through OkHttp. Its status, headers and body go into the task's response
 * handler before a Notify runnable is posted to the main-thread handler. The task's call field and
 * canceled flag are shared with cancelTask, which may run on another thread while this method
 * blocks.
 */
package de.almelor.project.android.network.tape;

import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;
import net.jalvovia.response.HttpErrorCode;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

class ConnectionRunnable implements Runnable{

	/**
	 * Package-visible so the Notify runnables can reach the task's handler, its call field and the
	 * callback.
	 */
	final SO_ConnectionTask task;
	final SO_ConnectionTask.TaskCallback callback;

	ConnectionRunnable(final SO_ConnectionTask task, SO_ConnectionTask.TaskCallback callback){
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		Response response = null;
		InputStream inputStream = null;
		ByteArrayOutputStream buffer = null;

		try {
			// Without a URL no request is built, but the main thread is still notified so the
			// callback can move on to the next task.
			if(task.url == null){
				SO_ConnectionTask.MAIN_THREAD.post(new NotifyNoUrlRunnable(this));
				task.call = null;
				return;
			}
			Request.Builder builder = new Request.Builder();
			builder.url(task.url);

			if(task.httpHeader != null)
				for(NameValuePair field : task.httpHeader)
					builder.addHeader(field.getName(), field.getValue());
			// httpMode picks the verb: 0 GET, 1 POST, 2 DELETE. Any other value leaves OkHttp's
			// default method, GET.
			if(task.httpMode == 0){
				builder.get();
			}else if(task.httpMode == 1){
                // A prepared body wins over form parameters, which getQuery URL-encodes. With
                // neither, an empty form-encoded body is sent, because OkHttp rejects a POST
                // without a body.
                if(task.requestBody != null)
                    builder.post(task.requestBody);
                else if(task.postParameter != null)
                    builder.post(RequestBody.create(SO_ConnectionTask.NORMAL, SO_ConnectionTask.getQuery(task.postParameter)));
                else
                    builder.method("POST", RequestBody.create(SO_ConnectionTask.NORMAL, ""));
			}else if(task.httpMode == 2){
				builder.delete();
			}

			Request request = builder.build();
			// A new client is built per request so the task's own timeout in milliseconds applies
			// to both connecting and reading.
			OkHttpClient.Builder bob = new OkHttpClient.Builder();
			bob.connectTimeout(task.connectionTimeout, TimeUnit.MILLISECONDS);
			bob.readTimeout(task.connectionTimeout, TimeUnit.MILLISECONDS);

			OkHttpHelper.enableTls12(bob);
			OkHttpClient client = bob.build();
			// The call is stored before execute so cancelTask on another thread can abort the
			// blocking request or the body read.
			task.call = client.newCall(request);
			response = task.call.execute();

			// Only a 200 response is streamed with progress reports. Other codes, or trackProgress
			// off, read the whole body below instead.
			if(task.trackProgress && response.code() == 200){
				try{
					inputStream = response.body().byteStream();
					buffer = new ByteArrayOutputStream();
					byte[] data = new byte[4096];
					// contentLength is -1 when the server gives no length, and that value is
					// passed to onProgress unchanged.
					long max_size = response.body().contentLength();
					long actual_size = 0;

					// Progress runs on this worker thread. With full 4096-byte reads, a 10000-byte
					// body reports 0, 4096, 8192, then 10000.
					callback.onProgress(actual_size, max_size);
					// canceled is checked before each read, so a cancel stops the loop at the next
					// chunk boundary.
					while(!task.canceled){
						int count = inputStream.read(data);
						if(count == -1){
							break;
						}
						actual_size += count;
						buffer.write(data, 0, count);

						callback.onProgress(actual_size, max_size);
					}

					// A cancel during streaming returns here without storing status or body. call
					// is cleared at once because NotifyCancelledRunnable leaves it set.
					if(task.canceled){
						SO_ConnectionTask.MAIN_THREAD.post(new NotifyCancelledRunnable(this));

						buffer.close();

						if(inputStream != null)
							inputStream.close();

						task.call = null;
						return;
					}
				}catch(IOException e){
					// a failed read is passed on to the outer handlers and is not reported as success;
					// after a cancel it goes on to the cancel handling below
					e.printStackTrace();
					if(!task.canceled)
						throw e;
				}
			}

			if(response != null){
				task.object.setStatusCode(response.code());
				task.object.setResponseHeaders(response.headers());

                // When progress was tracked the body stream is already consumed, so the buffered
                // bytes are stored instead of calling bytes().
                if(task.trackProgress && buffer != null){
                    buffer.close();
                    task.object.setByteArray(buffer.toByteArray());
                }else if(response.body() != null){
                    task.object.setByteArray(response.body().bytes());
                }
				// A cancel seen after the body was stored, including one that ended a read with an
				// IOException above, is still reported as a cancel.
				if(task.canceled){
					task.canceled = false;
					SO_ConnectionTask.MAIN_THREAD.post(new NotifyCancelledAndReleaseRunnable(this));
				}else if(!response.isSuccessful()){
					SO_ConnectionTask.MAIN_THREAD.post(new NotifyFailureRunnable(this));
				}else{
					SO_ConnectionTask.MAIN_THREAD.post(new NotifySuccessRunnable(this));
				}

			}else{
				task.object.setStatusCode(HttpErrorCode.kSO_ErrorCodes_404NotFound.getResponseCode());
				SO_ConnectionTask.MAIN_THREAD.post(new NotifyNotFoundRunnable(this));
			}

		}catch(InterruptedIOException e){
			task.object.setStatusCode(HttpErrorCode.kSO_ErrorCodes_408Timeout.getResponseCode());
			SO_ConnectionTask.MAIN_THREAD.post(new NotifyTimeoutRunnable(this));
			task.call = null;
		}catch(RuntimeException ex){
			ex.printStackTrace();
			SO_ConnectionTask.MAIN_THREAD.post(new NotifyExceptionRunnable(this));
			task.call = null;
		}catch(IOException e){
			e.printStackTrace();
			SO_ConnectionTask.MAIN_THREAD.post(new NotifyExceptionRunnable(this));
			task.call = null;
		}finally{
			// Resetting here on every exit keeps a cancel from carrying over into a later run of
			// the same task.
			task.canceled = false;

			if(inputStream != null){
				try{
					inputStream.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}

}
