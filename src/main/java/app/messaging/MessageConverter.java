/*
 * Generic converter turning a value of type T into a non-null Message.
 */
package app.messaging;

import com.ixvatia.message.data.Message;

import org.jetbrains.annotations.NotNull;

public interface MessageConverter<T> {

    @NotNull
    Message convert(T message);
}
