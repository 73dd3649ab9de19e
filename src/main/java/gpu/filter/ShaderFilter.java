package gpu.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter made of two ShaderPass steps and an output size. Nothing in the app draws with it,
 * so onInit builds no GL state.
 */
public class ShaderFilter {
    public final List<ShaderPass> filters = new ArrayList<>();
    public int outputWidth;
    public int outputHeight;

    public ShaderFilter(String firstVertexShader, String firstFragmentShader, String secondVertexShader,
                        String secondFragmentShader) {
        filters.add(new ShaderPass(firstVertexShader, firstFragmentShader));
        filters.add(new ShaderPass(secondVertexShader, secondFragmentShader));
    }

    public void onInit() {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public List<ShaderPass> getFilters() {
        return filters;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }
}
