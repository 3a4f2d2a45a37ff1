/*
 * Runs as the bind callback of a sheet. It casts the argument to ActionBottomSheetDialog, fills
 * views in that sheet's layout according to kind, and returns Unit so it fits the Kotlin function
 * type. Kind 3 reads target as a Room. Every other kind ignores target and takes the QR branch.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import it.bellevex.freddy.R;
import it.bellevex.freddy.entity.Room;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Fills a sheet as it opens: kind 3 puts the room's default temperature in the field, kind 5
 * shows the stored licence as a QR code.
 */
public final class SheetBinder implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public SheetBinder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object obj) {
        final ActionBottomSheetDialog sheet = (ActionBottomSheetDialog) obj;
        if (kind == 3) {
            // getEditText returns null when the TextInputLayout holds no EditText, so setText runs
            // only after the null check.
            final EditText field = ((TextInputLayout) sheet.layout.findViewById(R.id.layout1)).getEditText();
            if (field != null) {
                field.setText(((Room) target).getDefaultTemperature());
            }
        } else {
            final String licence = AppState.getPreferences().getString("licence");
            try {
                // Both sides use DimensionUtils.dp(220), so the code is drawn square.
                final Bitmap code = new BarcodeEncoder().encodeBitmap(licence, BarcodeFormat.QR_CODE,
                        DimensionUtils.dp(220), DimensionUtils.dp(220));
                ((ImageView) sheet.layout.findViewById(R.id.plc_qrcode)).setImageBitmap(code);
            } catch (WriterException | IllegalArgumentException e) {
                // An empty licence has no QR code: the image stays empty.
            }
        }
        return Unit.INSTANCE;
    }
}
