// Stand-in for the device's media store reading a picture (host, not rebuilt; registered in
// robolectric.properties). Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100
// bitmap whatever the Uri; this one, as Android does, decodes the picture the Uri names.
package standin;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

@Implements(MediaStore.Images.Media.class)
public class MediaPictures {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream in = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
