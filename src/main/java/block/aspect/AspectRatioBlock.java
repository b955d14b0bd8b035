/*
 * A fenced markdown block whose JSON literal supplies an item id and an aspect ratio. It also
 * carries a video field that is set separately after parsing.
 */
package block.aspect;

import annotation.Nullable2;

import com.ixvatia.sse.data.ChatYsMdVideo;

import markdown.FencedBlockNode;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class AspectRatioBlock extends FencedBlockNode {

    public float aspectRatio = 1.0f;
    @Nullable2
    public String itemId;
    /**
     * The video the answer's media list holds for itemId; null until one is bound.
     */
    @Nullable2
    public ChatYsMdVideo video;

    /**
     * @return AspectRatio
     */
    public final float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * @return ItemId
     */
    @Nullable2
    public final String getItemId() {
        return itemId;
    }

    /**
     * 从块内容的JSON中读取id和aspectRatio
     */
    public final void loadFromJson() {
        try {
            String literal = getLiteral();
            if (literal != null) {
                JSONObject jsonObject = new JSONObject(literal);

                // itemId is set only when the key exists, so an id from an earlier load survives a
                // literal without one.
                if (jsonObject.has("id")) {
                    itemId = jsonObject.optString("id", "");
                }
                // A missing or non-numeric aspectRatio yields 1.0, so every successful parse
                // overwrites the previous ratio. For example, {"id":"a"} resets it to 1.0.
                double optDouble = jsonObject.optDouble("aspectRatio", 1.0d);
                aspectRatio = (float) optDouble;
            }
        } catch (Exception e) {
            // Invalid JSON throws in the JSONObject constructor before any field changes, so both
            // values keep their previous state.
            e.printStackTrace();
        }
    }

    public final void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public final void setItemId(@Nullable2 String itemId) {
        this.itemId = itemId;
    }

    public final void setVideo(@Nullable2 ChatYsMdVideo video) {
        this.video = video;
    }


    @Override
    @NotNull
    public String toStringAttributes() {
        // Only the id and ratio are reported, e.g. "id=a,aspectRatio=1.5"; the video is not
        // included.
        return "id=" + this.itemId + ",aspectRatio=" + this.aspectRatio;
    }
}
