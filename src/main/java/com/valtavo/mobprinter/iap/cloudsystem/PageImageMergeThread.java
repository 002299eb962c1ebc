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
  
  PageImageMergeThread(MarkedNoteFragment paramMarkedNoteFragment)
  {
    super();
    owner = paramMarkedNoteFragment;
  }
  
  /**
   * The path needs at least two tokens. nextToken runs outside the try, so a shorter path ends the
   * thread without posting a result.
   */
  public final void run()
  {
    // the path holds two image paths separated by '|'; they are drawn side by side into one page
    StringTokenizer localStringTokenizer = new StringTokenizer(AppState.currentSession.getPath(), "|||");
    String str1 = localStringTokenizer.nextToken();
    String str2 = localStringTokenizer.nextToken();
    
    try
    {
      MarkedNoteFragment.deletePageImage(str1);
      BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
      BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
      localOptions1.inJustDecodeBounds = false;
      localOptions2.inJustDecodeBounds = false;
      BufferedInputStream localBufferedInputStream1 = new BufferedInputStream(new FileInputStream(str2), 8192);
      Bitmap localBitmap1 = BitmapFactory.decodeStream(localBufferedInputStream1, null, localOptions1);
      localBufferedInputStream1.close();
      BufferedInputStream localBufferedInputStream2 = new BufferedInputStream(new FileInputStream(str1), 8192);
      Bitmap localBitmap2 = BitmapFactory.decodeStream(localBufferedInputStream2, null, localOptions2);
      localBufferedInputStream2.close();
      // The first token's image sits on the left and sets the height and config, with the second
      // to its right. For example, 800×1200 and 700×1200 give 1500×1200.
      Bitmap localBitmap3 = Bitmap.createBitmap(localBitmap2.getWidth() + localBitmap1.getWidth(), localBitmap2.getHeight(), localBitmap2.getConfig());
      Canvas localCanvas = new Canvas(localBitmap3);
      localCanvas.drawBitmap(localBitmap2, new Matrix(), null);
      localCanvas.drawBitmap(localBitmap1, localBitmap2.getWidth(), 0.0F, null);
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value of 40 is ignored.
      localBitmap3.compress(Bitmap.CompressFormat.PNG, 40, localByteArrayOutputStream);
      // The file goes in the first image's folder with "Baixa/" removed, so "/a/Baixa/p1.png"
      // becomes "/a/Page.png".
      this.outputFile = new File(str1.substring(0, str1.lastIndexOf("/") + 1).replace("Baixa/", "") + "Page.png");
      this.outputFile.createNewFile();
      try (FileOutputStream localFileOutputStream = new FileOutputStream(this.outputFile)) {
        localFileOutputStream.write(localByteArrayOutputStream.toByteArray());
      }
    }
    catch (Exception localException)
    {
      // On any failure, the first image alone is shown.
      outputFile = new File(str1);
    }
    // The result goes through the owner's handler so that views are touched on its thread.
    this.owner.handler.post(new PageImageMergeResultRunner(this));
  }
}
