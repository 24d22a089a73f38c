package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.res;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

/**
 * FlatButton's attributes, in the index order that FlatButton reads them.
 */
public final class Styleable {
    public static final int[] FButton = {
            R.attr.shadowEnabled, R.attr.buttonColor, R.attr.shadowColor, R.attr.shadowHeight, R.attr.cornerRadius
    };
}
