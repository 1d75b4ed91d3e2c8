package com.drareto.imeichong.I;

public interface DataCallback<T> {

    public void processData(T paramObject, boolean paramBoolean, int errorCode);

    public void processFail(T paramObject, boolean paramBoolean);
}
