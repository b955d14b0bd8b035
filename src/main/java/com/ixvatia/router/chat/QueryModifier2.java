/*
 * Declares query rewriting with two suspending rewrites, one returning a string pair, plus a
 * synchronous non-null normalization.
 */
package com.ixvatia.router.chat;

import com.ixvatia.model.chat.ModifyQueryReq;

import annotation.Nullable2;

import kotlin.Pair;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface QueryModifier2 {

    /**
     * This is a compiled Kotlin suspend signature, so it returns the String or a suspension
     * marker.
     */
    @Nullable2
    Object modifyQuery(@Nullable2 ModifyQueryReq request, @NotNull Continuation<? super String> continuation);

    @Nullable2
    Object modifyQueryWithBot(@NotNull String query, @Nullable2 ModifyQueryReq modifyQueryReq, @NotNull Continuation<? super Pair<String, String>> continuation);

    @NotNull
    String normalizeQuery(@NotNull String input);

}
