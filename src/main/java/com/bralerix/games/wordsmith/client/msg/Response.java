package com.bralerix.games.wordsmith.client.msg;

/**
 * A parsed entity, for replies that need no response class of their own.
 */
public class Response<T> {

    private final T entity;

    public Response(T entity) {
        this.entity = entity;
    }

    public T getEntity() {
        return entity;
    }
}
