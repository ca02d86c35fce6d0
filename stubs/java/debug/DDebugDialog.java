// Stand-in for the maker's debug library (not published): a dialog showing which release (home page) the app uses.
package debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class DDebugDialog extends Dialog {

    public DDebugDialog(Context context) {
        super(context);
    }

    /** 当前环境，子类给出 */
    public String getRelease() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(getContext());
        text.setPadding(40, 40, 40, 40);
        text.setText(getRelease());
        setContentView(text);
    }
}
