package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.StandInCamera;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import app.resources2.ScanHelper;
import app.result.parse.WifiConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the scan screen of the app's modified ZXing copy (not to be had). It takes the
 * picture the camera stand-in shows and decodes it with ZXing core in the formats named by the
 * "SCAN_FORMATS" extra. A found code ends the screen with RESULT_OK: "SCAN_RESULT" holds the text,
 * "SCAN_RESULT_FORMAT" the format, "jsonResult" the scan info (ScanHelper.createResultInfo) whose
 * ssid is the saved picture (none when the config bundle says avoidImageOutput). No code found:
 * the screen stays open, as a camera that sees none.
 */
public class CaptureActivity extends Activity {

  private ImageView preview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    preview = new ImageView(this);
    setContentView(preview);
  }

  @Override
  protected void onResume() {
    super.onResume();
    Bitmap picture = StandInCamera.takePicture();
    if (picture != null) {
      preview.setImageBitmap(picture);
      decode(picture);
    }
  }

  private void decode(Bitmap picture) {
    int width = picture.getWidth();
    int height = picture.getHeight();
    int[] pixels = new int[width * height];
    picture.getPixels(pixels, 0, width, 0, 0, width, height);

    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    String formatNames = getIntent().getStringExtra("SCAN_FORMATS");
    if (formatNames != null && !formatNames.isEmpty()) {
      List<BarcodeFormat> formats = new ArrayList<>();
      for (String name : formatNames.split(",")) {
        formats.add(BarcodeFormat.valueOf(name));
      }
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
    }
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    Result result;
    try {
      result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
    } catch (NotFoundException e) {
      return;
    }

    String format = result.getBarcodeFormat().toString();
    String resultCode = ResultParser.parseResult(result).getType().toString();
    WifiConfig scanInfo = ScanHelper.createResultInfo(result.getText(), format, resultCode);
    Bundle config = getIntent().getBundleExtra("configBundle");
    if (config == null || !config.getBoolean("avoidImageOutput")) {
      File image = new File(getCacheDir(), "scan_" + System.currentTimeMillis() + ".png");
      try (FileOutputStream out = new FileOutputStream(image)) {
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        scanInfo.setSsid(image.getAbsolutePath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    Intent data = new Intent(getIntent().getAction());
    data.putExtra("SCAN_RESULT", result.getText());
    data.putExtra("SCAN_RESULT_FORMAT", format);
    data.putExtra("jsonResult", new Gson().toJson(scanInfo));
    setResult(RESULT_OK, data);
    finish();
  }
}
