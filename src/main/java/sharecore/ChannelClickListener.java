package sharecore;

import android.view.View;

/**
 * Hears a click on a share channel item of ShareMenuBottomView; the item's tag carries the
 * channel's ShareParam.
 */
public interface ChannelClickListener extends View.OnClickListener {
}
