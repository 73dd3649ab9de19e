package mypic.indianshort.video;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.ShadowPicker;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowAssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The phone's part of AssetManager.list: Robolectric answers every file below the folder with its
 * relative path ("glow/glow", "glow/thumb.jpg"), where a phone answers the folder's own entries
 * ("glow"). Named in robolectric.properties.
 */
@Implements(value = AssetManager.class, shadowPicker = PhoneAssets.Picker.class)
public class PhoneAssets extends ShadowArscAssetManager14 {
    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        Set<String> entries = new LinkedHashSet<>();
        for (String name : all) {
            entries.add(name.split("/", 2)[0]);
        }
        return entries.toArray(new String[0]);
    }

    public static class Picker implements ShadowPicker<ShadowAssetManager> {
        @Override
        public Class<? extends ShadowAssetManager> pickShadowClass() {
            return PhoneAssets.class;
        }
    }
}
