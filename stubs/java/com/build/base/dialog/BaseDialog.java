// Stand-in for the maker's base library (not published): the base of the app's dialogs.
package com.build.base.dialog;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
