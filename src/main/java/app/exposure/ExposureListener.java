package app.exposure;

/**
 * @Description: 曝光回调
 */
public interface ExposureListener<T> {

    /**
     * 曝光变化回调
     *
     * @param exposureData    曝光项目绑定的对象
     * @param exposurePercent 曝光百分比
     * @param isExposed       曝光判断结果
     */
    void onExposure(T exposureData, int exposurePercent, boolean isExposed);

}
