package de.almelor.project.android.network.tape;

import app.net.okhttp.NameValuePair;
import app.net.okhttp.OkHttpHelper;
import net.jalvovia.response.HttpErrorCode;

import j.a0;
import j.b0;
import j.c0;
import j.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Performs the HTTP exchange on a background thread and posts exactly one outcome runnable to the
 * main thread.
 */
class ConnectionRunnable implements Runnable{

	final SO_ConnectionTask task;
	final SO_ConnectionTask.TaskCallback callback;

	ConnectionRunnable(final SO_ConnectionTask task, SO_ConnectionTask.TaskCallback callback){
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		c0 response = null;
		InputStream inputStream = null;
		ByteArrayOutputStream buffer = null;

		try {
			// Without a url the run reports success to the callback and returns early.
			if(task.url == null){
				SO_ConnectionTask.MAIN_THREAD.post(new NotifyNoUrlRunnable(this));
				task.call = null;
				return;
			}
			a0.a builder = new a0.a();
			builder.o(task.url);

			if(task.httpHeader != null)
				for(NameValuePair field : task.httpHeader)
					builder.a(field.getName(), field.getValue());
			// 0 selects GET, 1 selects POST and 2 selects DELETE. Any other mode keeps the
			// builder's default method.
			if(task.httpMode == 0){
				builder.f();
			}else if(task.httpMode == 1){
                // An explicit body has priority over form parameters. When neither exists, an
                // empty form body is still sent so that the POST has a body.
                if(task.requestBody != null)
                    builder.l(task.requestBody);
                else if(task.postParameter != null)
                    builder.l(b0.d(SO_ConnectionTask.NORMAL, SO_ConnectionTask.getQuery(task.postParameter)));
                else
                    builder.j("POST", b0.d(SO_ConnectionTask.NORMAL, ""));
			}else if(task.httpMode == 2){
				builder.d();
			}

			a0 request = builder.b();
			x.b bob = new x.b();
			// The same timeout is applied to both connecting and reading.
			bob.e(task.connectionTimeout, TimeUnit.MILLISECONDS);
			bob.g(task.connectionTimeout, TimeUnit.MILLISECONDS);

			OkHttpHelper.enableTls12(bob);
			x client = bob.c();
			// The call is stored on the task so that cancelTask from another thread can abort it.
			task.call = client.t(request);
			response = task.call.execute();

			// Only a 200 response is streamed chunk by chunk for progress. Other responses are
			// read in one piece further below.
			if(task.trackProgress && response.h() == 200){
				try{
					inputStream = response.a().a();
					buffer = new ByteArrayOutputStream();
					byte[] data = new byte[4096];
					long max_size = response.a().i();
					long actual_size = 0;

					// Progress callbacks run on this worker thread and are not posted to the main
					// thread. max_size may be -1 when the length is unknown.
					callback.onProgress(actual_size, max_size);
					while(!task.canceled){
						int count = inputStream.read(data);
						if(count == -1){
							break;
						}
						actual_size += count;
						buffer.write(data, 0, count);

						callback.onProgress(actual_size, max_size);
					}

					// A cancel during streaming is reported right away, and the status and body
					// are not handed to the handler.
					if(task.canceled){
						SO_ConnectionTask.MAIN_THREAD.post(new NotifyCancelledRunnable(this));

						buffer.close();

						if(inputStream != null)
							inputStream.close();

						task.call = null;
						return;
					}
				}catch(IOException e){
					// a failed read keeps what was buffered and continues with the response handling below
					e.printStackTrace();
				}
			}

			if(response != null){
				task.object.setStatusCode(response.h());
				task.object.setResponseHeaders(response.t());

                // The streamed buffer replaces the body because the body stream has already been
                // consumed.
                if(task.trackProgress && buffer != null){
                    buffer.close();
                    task.object.setByteArray(buffer.toByteArray());
                }else if(response.a() != null){
                    task.object.setByteArray(response.a().b());
                }
				// A cancel that arrives after the download still sets the status and body, but the
				// outcome is reported as a cancel.
				if(task.canceled){
					task.canceled = false;
					SO_ConnectionTask.MAIN_THREAD.post(new NotifyCancelledAndReleaseRunnable(this));
				}else if(response.u()){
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
			// The flag is always reset, so a cancel does not carry over to a later run of the same
			// task.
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
