package scratchbarcode;

import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.activities.EditLabelActivity;
import com.bixolon.labelartist.editor.LabelEditorView;
import com.bixolon.labelartist.editor.custom.LabelSubType;
import com.bixolon.labelartist.editor.viewmodel.Layer;
import com.bixolon.labelartist.editor.widget.data.MotionViewData;
import com.bixolon.labelartist.editor.widget.entity.BarcodeEntity;
import com.bixolon.labelartist.model.BarcodeInfo;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchBarcodeTest {
    @Test public void roundTrip() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditLabelActivity a = Robolectric.buildActivity(EditLabelActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LabelEditorView ed = a.findViewById(R.id.labelEditor);
        System.out.println("view " + ed.getWidth() + "x" + ed.getHeight());
        int[] codes = {2, 22, 24, 21, 25};
        String[] names = {"Code128", "PDF417", "QR Code(IMAGE)", "MaxiCode", "Data Matrix"};
        for (int i = 0; i < codes.length; i++) {
            BarcodeInfo info = new BarcodeInfo();
            info.setBarcodeType(names[i]); info.setBarcodeTypeCode(codes[i]); info.setBarcodeData("12345"); info.setMode(2); info.setFormat(3); info.setSize(3);
            BarcodeEntity e = new BarcodeEntity(new Layer(), ed.getWidth(), ed.getHeight(), ed, info);
            System.out.println(names[i] + " bitmap " + (e.getBitmap() == null ? null : e.getBitmap().getWidth() + "x" + e.getBitmap().getHeight()) + " scale " );
            if (e.getBitmap() != null) ed.addEntityAndPosition(e);
        }
        for (BarcodeEntity e : ed.getBarcodeInfoArray()) System.out.println("before " + e.getBarcodeInfo().getBarcodeType() + " " + e.getWidth() + "x" + e.getHeight() + " scale " + e.getLayer().getScale() + " center " + e.absoluteCenterX() + "," + e.absoluteCenterY() + " rot " + e.getLayer().getRotationInDegrees());
        ed.getBarcodeInfoArray().get(0).rotationBalls(90); ed.getBarcodeInfoArray().get(0).setRotationInDegree(90);
        Bitmap print = ed.getLabelBitmap(true);
        Bitmap screen = ed.getLabelBitmap(false);
        System.out.println("dark print " + dark(print) + " screen " + dark(screen));
        String json = ed.generateLabelDataForIos("id", LabelSubType.values()[0]);
        System.out.println(json.replaceAll("\"snapshotImage\":\"[^\"]*\"", "").substring(0, Math.min(2000, json.length())));
        ed.loadLabel(new Gson().fromJson(json, MotionViewData.class));
        shadowOf(Looper.getMainLooper()).idle();
        for (BarcodeEntity e : ed.getBarcodeInfoArray()) System.out.println("after " + e.getBarcodeInfo().getBarcodeType() + " " + e.getWidth() + "x" + e.getHeight() + " scale " + e.getLayer().getScale() + " center " + e.absoluteCenterX() + "," + e.absoluteCenterY()+ " rot " + e.getLayer().getRotationInDegrees() + " fmt " + e.getBarcodeInfo().getFormat());
        BarcodeEntity c = ed.getBarcodeInfoArray().get(1).clone();
        c.getBarcodeInfo().setBarcodeData("999"); c.updateEntity();
        System.out.println("clone " + c.getWidth() + " orig data " + ed.getBarcodeInfoArray().get(1).getBarcodeInfo().getBarcodeData());
    }
    static int dark(Bitmap b) { int n = 0; for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) { int p = b.getPixel(x, y); if (Color.alpha(p) > 128 && Color.red(p) < 64) n++; } return n; }
}
