/*
 * Uploads a list of MultipartPart objects as one multipart/form-data POST on an Android AsyncTask
 * and reports the outcome on an EventBus. When showProgress is false, onPreExecute shows a
 * progress dialog. doInBackground sizes the body with each part's getEncodedLength, streams it
 * with a fixed length and reads the reply. onPostExecute then closes any dialog and posts a
 * RequestEntry with the reply text and status code; if doInBackground failed, it has already
 * posted the failure and set errorPosted, so no second entry goes out. cancel() and the dialog's
 * cancel button disconnect the shared connection from the UI thread.
 */
package net.jalvovia.multipart;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import app.resources.strings.StringResourceIds;

import app.model.RequestEntry;

import app.net.okhttp.HttpOperation;
import app.net.okhttp.NameValuePair;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

public class MultipartUploadTask extends AsyncTask<Void, Integer, String>
{
  private String url;
  private HttpOperation request;
  private List<MultipartPart> parts;
  private EventBus eventBus;
  private Context context;
  private boolean showProgress;
  private boolean skipResponse;
  private ConnectionConfigurator connectionConfigurator;

  /**
   * Assigned on the worker thread in doInBackground and read by cancel() and the dialog button; it
   * stays null until the connection is opened, so both of those callers check for null first.
   */
  private HttpURLConnection connection = null;
  private int responseCode;
  /**
   * Set only after doInBackground's catch block has already posted the failure entry.
   */
  private boolean errorPosted;

  private ProgressDialog progressDialog;

  public MultipartUploadTask(String url, List<MultipartPart> bodies, HttpOperation request, EventBus eventBus, Context context)
  {
    this(url, bodies, request, eventBus, context, false, false);
  }

  public MultipartUploadTask(String url, List<MultipartPart> bodies, HttpOperation request, EventBus eventBus, Context context, boolean showProgress, ConnectionConfigurator connectionConfigurator)
  {
    this(url, bodies, request, eventBus, context, showProgress, false, connectionConfigurator);
  }

  public MultipartUploadTask(String url, List<MultipartPart> bodies, HttpOperation request, EventBus eventBus, Context context, boolean showProgress, boolean skipResponse)
  {
    this(url, bodies, request, eventBus, context, showProgress, skipResponse, null);
  }

  public MultipartUploadTask(String url, List<MultipartPart> bodies, HttpOperation request, EventBus eventBus, Context context, boolean showProgress, boolean skipResponse, ConnectionConfigurator connectionConfigurator)
  {
    this.url = url;
    this.parts = bodies;
    this.request = request;
    this.eventBus = eventBus;
    this.context = context;
    this.showProgress = showProgress;
    this.skipResponse = skipResponse;
    this.connectionConfigurator = connectionConfigurator;
  }

  /**
   * Disconnects an open connection and closes the dialog if it is showing; any exception this
   * causes in doInBackground is handled by its catch block, which posts the failure entry.
   */
  public void cancel()
  {
    if (connection != null) {
      connection.disconnect();
    }
    if (progressDialog != null)
    {
      if (progressDialog.isShowing())
        progressDialog.dismiss();
    }
  }

  @Override
  protected String doInBackground(Void... params)
  {
    String result = null;
    try
    {
      // The same random boundary must go to every getEncodedLength call and to the writer below,
      // or the computed length and the written bytes differ.
      String boundary = UUID.randomUUID().toString();

      int totalSize = 0;
      for (int i = 0; i < this.parts.size(); i++) {
        totalSize += this.parts.get(i).getEncodedLength(boundary, i == this.parts.size() - 1);
      }
      URL url = new URL(this.url);
      this.connection = ((HttpURLConnection)url.openConnection());

      this.connection.setReadTimeout(15000);
      this.connection.setConnectTimeout(10000);

      this.connection.setRequestMethod("POST");

      this.connection.setUseCaches(false);

      this.connection.setDoInput(true);

      this.connection.setDoOutput(true);

      this.connection.setRequestProperty("Connection", "Keep-Alive");
      connection.setRequestProperty("Cache-Control", "no-cache");
      connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=\"" + boundary + "\"");
      // Fixed-length mode requires the bytes written below to equal totalSize exactly, so any
      // change to the layout here has to be mirrored in MultipartPart.getEncodedLength.
      connection.setFixedLengthStreamingMode(totalSize);

      // Headers from the HttpOperation are set after Content-Type, so a header with the same name
      // replaces it.
      if ((this.request != null) && (this.request.getHeader() != null) && (this.request.getHeader().size() > 0))
        for (NameValuePair header : this.request.getHeader()) {
          this.connection.setRequestProperty(header.getName(), header.getValue());
        }
      // The configurator runs last and before getOutputStream, since request properties can only
      // be changed before the connection is made.
      if (connectionConfigurator != null)
      {
        connectionConfigurator.configure(connection);
      }
      DataOutputStream outputStream = new DataOutputStream(this.connection.getOutputStream());

      int currentRequestPosition = 0;
      byte[] buffer = new byte['Ѐ'];
      for (MultipartPart body : this.parts) {
        // The boundary and the separators use writeBytes, which writes the low byte of each char.
        // Header names and values are encoded as UTF-8, matching how their lengths were counted.
        outputStream.writeBytes("--");
        outputStream.writeBytes(boundary);
        outputStream.writeBytes("\n");

        if (body.getHeaders() != null) {
          for (int i = 0; i < body.getHeaders().size(); i++) {
            outputStream.write(body.getHeaders().name(i).getBytes("UTF-8"));
            outputStream.writeBytes(": ");
            outputStream.write(body.getHeaders().value(i).getBytes("UTF-8"));
            outputStream.writeBytes("\n");
          }

        }

        outputStream.writeBytes("\n");

        if (body.getBodyType() == MultipartPart.BodyType.SO_RequestBodyType_String)
        {
          outputStream.write(body.getContent().getBytes("UTF-8"));
        } else if (body.getBodyType() == MultipartPart.BodyType.SO_RequestBodyType_File) {
          FileInputStream fileInputStream = new FileInputStream(new File(body.getContent()));
          int bytesRead;
          while ((bytesRead = fileInputStream.read(buffer)) != -1)
          {
            // Only file bytes advance the position, so the percentage stays below 100 until
            // onPostExecute sets it; the 100L keeps the product from overflowing int. Example: 500
            // file bytes of a 2000-byte total publish 25.
            currentRequestPosition += bytesRead;

            // Progress is published only when showProgress is false, the same condition under
            // which onPreExecute created the dialog that onProgressUpdate uses.
            if (!this.showProgress) {
              publishProgress(new Integer[] { Integer.valueOf((int) (currentRequestPosition * 100L / totalSize)) });
            }
            outputStream.write(buffer, 0, bytesRead);
          }

          fileInputStream.close();
        }

        outputStream.writeBytes("\n");
      }
      // The closing delimiter, counted by the lastPart branch of the final part's
      // getEncodedLength.
      outputStream.writeBytes("--");
      outputStream.writeBytes(boundary);
      outputStream.writeBytes("--");
      outputStream.writeBytes("\n");

      outputStream.flush();
      outputStream.close();
      DataInputStream is;
      if (!this.skipResponse)
      {
        // getInputStream throws for an error status, in which case the reply body is read from the
        // error stream instead.
        try {
          is = new DataInputStream(this.connection.getInputStream());
        } catch (IOException e) {
          is = new DataInputStream(this.connection.getErrorStream());
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuilder sb = new StringBuilder();
        char[] charArray = new char['Ȁ'];
        int srcLength;
        while ((srcLength = in.read(charArray)) != -1) {
          sb.append(charArray, 0, srcLength);
        }

        result = sb.toString();
      }

      // the response code is read a second time if the first attempt fails
      try
      {
        this.responseCode = this.connection.getResponseCode();
      }
      catch (IOException e)
      {
        e.printStackTrace();
        try
        {
          this.responseCode = this.connection.getResponseCode();
        }
        catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    catch (Exception ex)
    {
      // responseCode is still 0 here if the failure came before it was read.
      if (this.eventBus != null)
        this.eventBus.post(new RequestEntry(this.request, null, this.responseCode));
      this.errorPosted = true;
      Log.e("SendMultipartTask", "Error while sending the multipart. " + ex);
    }
    finally
    {
      if (this.connection != null)
        this.connection.disconnect();
    }
    return result;
  }

  @Override
  protected void onPostExecute(String result)
  {
    // The dialog exists only when showProgress was false in onPreExecute, so the same check guards
    // these calls.
    if (!this.showProgress)
    {
      this.progressDialog.setProgress(100);
      this.progressDialog.dismiss();
    }
    if (this.eventBus != null && !this.errorPosted)
      this.eventBus.post(new RequestEntry(this.request, result, this.responseCode));
  }

  @Override
  protected void onProgressUpdate(Integer... values)
  {
    this.progressDialog.setProgress(values[0].intValue());
  }

  @Override
  protected void onPreExecute()
  {
    if (!this.showProgress)
    {
      this.progressDialog = new ProgressDialog(this.context);
      this.progressDialog.setMax(100);
      this.progressDialog.setIndeterminate(false);
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setProgressStyle(1);
      this.progressDialog.setMessage(this.context.getString(StringResourceIds.STR_SendingData));
      this.progressDialog.setButton(-2, this.context.getString(StringResourceIds.STR_Cancel), new DialogInterface.OnClickListener()
      {
        @Override
        public void onClick(DialogInterface d, int id)
        {
          if (connection != null) {
            connection.disconnect();
          }
          d.dismiss();
        }
      });
      this.progressDialog.show();
    }
  }

  /**
   * Runs on the shared thread pool rather than AsyncTask's default serial executor, so several
   * uploads can run at the same time.
   */
  public void executeInParallel(Void... params)
  {
    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
  }

  /**
   * Hook that receives the connection after all headers are set and before the body stream is
   * opened.
   */
  public static abstract interface ConnectionConfigurator
  {
    public abstract void configure(HttpURLConnection connection);
  }
}
