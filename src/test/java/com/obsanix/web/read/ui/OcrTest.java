/*
 * Drives text recognition from end to end under Robolectric. The first test follows the click on
 * the home screen's recognition icon to CameraActivity, writes its own image to the path that
 * intent names, and opens InputActivity on it. It then checks the progress dialog, the recognised
 * lines and the title handed to the next screen. The second test feeds a file that is not an image
 * and then an empty path. RecognizeService works on a background thread and posts its answer to
 * the main looper, so each check on a result first waits in Loop.until.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.obsanix.web.read.App;
import com.obsanix.web.read.Loop;
import com.obsanix.web.read.R;
import com.obsanix.web.read.Stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Text recognition: FragHome's 文字识别 leads through the camera to InputActivity with "imagePath". */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {

    /**
     * Builds InputActivity through setup() with only the "imagePath" extra, the way the camera
     * screen starts it; the recognition is still running when this returns.
     */
    private static InputActivity recognise(String path) {
        Intent intent = new Intent();
        intent.putExtra("imagePath", path);
        return Robolectric.buildActivity(InputActivity.class, intent).setup().get();
    }

    /**
     * Reads the recognised text from txtResult; it stays empty until the recognition answer has
     * been posted back.
     */
    private static String shown(InputActivity activity) {
        return ((EditText) activity.findViewById(R.id.txtResult)).getText().toString();
    }

    @Test
    public void printedTextOfThePhotoIsShown() throws Exception {
        Stub.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_wzsr).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The path the app asks the camera to write to; the test writes its own image there
        // instead of pressing the camera's capture button, whose photo is plain white and holds no
        // text.
        File photo = new File(camera.getStringExtra("outputFilePath"));

        // the photo: two lines of large black print on white
        System.setProperty("java.awt.headless", "true");
        // Large bold glyphs on a wide canvas let tesseract return exactly two non-blank lines,
        // which BDOrc joins with a single newline into the expected text.
        BufferedImage image = new BufferedImage(900, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 300);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 64));
        g.drawString("HELLO WORLD", 40, 110);
        g.drawString("READ ALOUD", 40, 220);
        g.dispose();
        photo.getParentFile().mkdirs();
        ImageIO.write(image, "png", photo);

        InputActivity input = recognise(photo.getPath());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // One idle of the main looper is not enough, because the answer comes from another thread;
        // the dialog must be showing before this wait and gone after it.
        Loop.until(() -> !shown(input).isEmpty());
        assertEquals("HELLO WORLD\nREAD ALOUD", shown(input));
        assertFalse(progress.isShowing());
        input.findViewById(R.id.iv_read).performClick();
        ShadowLooper.idleMainLooper();
        // The title passed on must begin with the four characters 拍照朗读 and a space, five
        // characters in all, so substring(0, 5) checks just that prefix.
        assertEquals("拍照朗读 ", shadowOf(input).getNextStartedActivity().getStringExtra(App.TITLE).substring(0, 5));
    }

    @Test
    public void unreadableImageShowsNothingAndNoPathWarns() throws Exception {
        File notImage = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        InputActivity input = recognise(notImage.getPath());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // tesseract fails, RecognizeService answers its error JSON, and BDOrc makes it empty text
        Loop.until(() -> !progress.isShowing());
        assertEquals("", shown(input));
        notImage.delete();

        // An empty path gets a warning toast, which is read only after the main looper has run.
        recognise("");
        ShadowLooper.idleMainLooper();
        assertEquals("图片路径错误", ShadowToast.getTextOfLatestToast());
    }
}
