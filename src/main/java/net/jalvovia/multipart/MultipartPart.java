/*
 * Describes one part of a multipart/form-data body: either a string sent inline, or a file whose
 * path is kept as content. The part also holds the headers sent with it. The static factories fill
 * in the headers and body type. getEncodedLength predicts how many bytes MultipartUploadTask will
 * write for the part, and it must match that writer byte for byte because the total becomes the
 * fixed streaming length.
 */
package net.jalvovia.multipart;

import de.almelor.project.android.helper.FileHelper;

import okhttp3.Headers;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class MultipartPart
{
  private Headers headers;
  private MultipartPart.BodyType bodyType;
  private String content;
  private String fieldName;

  public static MultipartPart createFilePart(String content, String fileName, String fieldName)
  {
    return createFilePartWithMime(content, fileName, fieldName, null);
  }

  public static MultipartPart createFilePartWithMime(String content, String fileName, String fieldName, String mimeType)
  {
    MultipartPart part = new MultipartPart();
    part.bodyType = BodyType.SO_RequestBodyType_File;

    // The MIME type is guessed from content, which is the file path, not from fileName; when that
    // guess is also empty, image/jpeg is used.
    if ((mimeType == null) || (mimeType.isEmpty()))
    {
      mimeType = FileHelper.getMimeTypeFromFileName(content);

      if ((mimeType == null) || (mimeType.isEmpty()))
        mimeType = "image/jpeg";
    }
    part.headers = Headers.of("Content-Disposition", String.format(
            "form-data; name=\"%s\"; filename=\"%s\"",
            fieldName,
            fileName
    ), "Content-Type", mimeType);
    // For a file part, getFieldName returns fileName plus "_file", while the Content-Disposition
    // header carries the fieldName argument.
    part.fieldName = fileName + "_file";
    part.content = content;

    return part;
  }

  public static MultipartPart createStringPart(String fieldName, String content)
  {
    MultipartPart part = new MultipartPart();
    part.bodyType = BodyType.SO_RequestBodyType_String;
    part.headers = Headers.of("Content-Disposition", String.format(
            "form-data; name=\"%s\"",
            fieldName
    ));
    part.fieldName = fieldName;
    part.content = content;

    return part;
  }

  public String getContent()
  {
    return this.content;
  }

  public String getFieldName()
  {
    return this.fieldName;
  }

  /**
   * Adds up the bytes in the order the upload writes them: "--", the boundary and a newline, then
   * each header as name, ": ", value and newline, then a blank line, the body and a closing
   * newline; the last part also adds "--", the boundary, "--" and a newline. Example: a
   * 36-character boundary, one header Content-Disposition: form-data; name="a" and body "hi" give
   * 39 + 21 + 20 + 1 + 2 + 1 = 84.
   */
  public int getEncodedLength(String boundary, boolean lastPart)
  {
    int result = 0;

    // first, boundary-line
    result += boundary.length() + 2;

    // line break
    result++;

    // headers (and line breaks)
    if (getHeaders() != null)
    {
      try
      {
        for (int i = 0; i < getHeaders().size(); i++)
        {
          // Name plus the ": " separator, then value plus the newline. Lengths are counted in
          // UTF-8 bytes, matching what is written.
          result += getHeaders().name(i).getBytes("UTF-8").length + 2;
          result += getHeaders().value(i).getBytes("UTF-8").length + 1;
        }
      }
      catch (UnsupportedEncodingException ignored) {}
    }

    // line break
    result++;

    if (getBodyType() == BodyType.SO_RequestBodyType_String)
    {
      try
      {
        result += getContent().getBytes("UTF-8").length;
      }
      catch (UnsupportedEncodingException ignored) {}
    }
    else if (getBodyType() == BodyType.SO_RequestBodyType_File)
    {
      File file = new File(this.content);
      // A file that does not exist counts zero body bytes.
      if (file.exists())
      {
        result += (int)file.length();
      }
    }

    // line break
    result++;

    if (lastPart)
    {
      // boundary separator
      result += 2;

      // boundary-line
      result += boundary.length() + 2;

      // line break
      result++;
    }

    return result;
  }

  public Headers getHeaders()
  {
    return this.headers;
  }

  public MultipartPart.BodyType getBodyType()
  {
    return this.bodyType;
  }

  public enum BodyType
  {
    SO_RequestBodyType_String,
    SO_RequestBodyType_File;
  }
}
