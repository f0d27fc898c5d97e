package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's sharpen filter, which the app builds through its filter tools.
 * Sharpness -4 to 4: each colour channel moves away from the mean of its four neighbours by
 * sharpness / 4 times their difference, so above 0 sharpens, -4 gives that mean (a blur), and 0
 * changes nothing. Edge pixels reuse their own row or column for missing neighbours.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness = 0.0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public void apply(int[] argb, int width, int height) {
        int[] source = argb.clone();
        float amount = sharpness / 4.0f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = source[y * width + x];
                int up = source[Math.max(y - 1, 0) * width + x];
                int down = source[Math.min(y + 1, height - 1) * width + x];
                int left = source[y * width + Math.max(x - 1, 0)];
                int right = source[y * width + Math.min(x + 1, width - 1)];
                int result = c & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    int v = (c >> shift) & 0xff;
                    float mean = (((up >> shift) & 0xff) + ((down >> shift) & 0xff)
                            + ((left >> shift) & 0xff) + ((right >> shift) & 0xff)) / 4.0f;
                    int out = Math.round(v + amount * (v - mean));
                    result |= Math.max(0, Math.min(255, out)) << shift;
                }
                argb[y * width + x] = result;
            }
        }
    }
}
