/*
 * Callback through which a request delivers its parsed result or reports failure.
 */
package com.drareto.imeichong.I;

public interface DataCallback<T> {

    public void processData(T data, boolean paramBoolean, int errorCode);

    public void processFail(T data, boolean paramBoolean);
}
