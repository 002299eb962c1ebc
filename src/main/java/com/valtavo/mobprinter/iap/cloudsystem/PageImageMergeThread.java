/*
 * Background thread that joins the current marker's two page images side by side into one PNG and
 * hands the file to the owning fragment. run splits the marker path, decodes both images, draws
 * them onto one canvas and writes the PNG beside the first image. Any exception makes outputFile
 * the first image instead. The result goes through owner.handler to PageImageMergeResultRunner,
 * which reads outputFile.
 */
package com.valtavo.mobprinter.iap.cloudsystem;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;

import com.valtavo.mobprinter.util.AppState;

final class PageImageMergeThread
  extends Thread
{
  File outputFile;
  final MarkedNoteFragment owner;
  
  PageImageMergeThread(MarkedNoteFragment owner)
  {
    this.owner = owner;
  }
  
  public final void run()
  {
    // the path holds two image paths separated by '|'; they are drawn side by side into one page
    StringTokenizer tokenizer = new StringTokenizer(AppState.currentMarker.getPath(), "|||");
    // If the path has fewer than two tokens, nextToken throws here, outside the try, and nothing
    // is posted.
    String firstPath = tokenizer.nextToken();
    String secondPath = tokenizer.nextToken();
    
    try
    {
      MarkedNoteFragment.deletePageImage(firstPath);
      BitmapFactory.Options secondOptions = new BitmapFactory.Options();
      BitmapFactory.Options firstOptions = new BitmapFactory.Options();
      secondOptions.inJustDecodeBounds = false;
      firstOptions.inJustDecodeBounds = false;
      BufferedInputStream secondStream = new BufferedInputStream(new FileInputStream(secondPath), 8192);
      Bitmap secondBitmap = BitmapFactory.decodeStream(secondStream, null, secondOptions);
      secondStream.close();
      BufferedInputStream firstStream = new BufferedInputStream(new FileInputStream(firstPath), 8192);
      Bitmap firstBitmap = BitmapFactory.decodeStream(firstStream, null, firstOptions);
      firstStream.close();
      // The width is the sum of both widths and the height is the first image's. For example,
      // 800x1200 and 600x1000 give 1400x1200, with the second image drawn at x = 800.
      Bitmap merged = Bitmap.createBitmap(firstBitmap.getWidth() + secondBitmap.getWidth(), firstBitmap.getHeight(), firstBitmap.getConfig());
      Canvas canvas = new Canvas(merged);
      canvas.drawBitmap(firstBitmap, new Matrix(), null);
      canvas.drawBitmap(secondBitmap, firstBitmap.getWidth(), 0.0F, null);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // PNG is lossless, so the quality argument of 40 is ignored.
      merged.compress(Bitmap.CompressFormat.PNG, 40, bytes);
      // Example: for /a/Baixa/p1.jpg the folder /a/Baixa/ loses Baixa/, and the file becomes
      // /a/Page.png.
      this.outputFile = new File(firstPath.substring(0, firstPath.lastIndexOf("/") + 1).replace("Baixa/", "") + "Page.png");
      this.outputFile.createNewFile();
      try (FileOutputStream out = new FileOutputStream(this.outputFile)) {
        out.write(bytes.toByteArray());
      }
    }
    catch (Exception exception)
    {
      outputFile = new File(firstPath);
    }
    this.owner.handler.post(new PageImageMergeResultRunner(this));
  }
}
