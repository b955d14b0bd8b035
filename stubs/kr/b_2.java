// Shortened name of RWidgetHelper's RHelper interface (com.ruffian.library.widget.helper): an R* view
// that hands out its RBaseHelper.
package kr;

import com.ruffian.library.widget.helper.RBaseHelper;

public interface b_2 {
    RBaseHelper<?> getHelper();
}
