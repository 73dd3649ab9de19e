package gpu.filter;

import android.opengl.GLES20;

public abstract class TwoPassFilter extends ShaderFilter {
    public TwoPassFilter(String firstVertexShader, String firstFragmentShader, String secondVertexShader,
                         String secondFragmentShader) {
        super(firstVertexShader, firstFragmentShader, secondVertexShader, secondFragmentShader);
    }

    // Override methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onInit() {
        super.onInit();
        // Offsets need the pass programs, which exist only after super.onInit(), so this call
        // comes second.
        updateTexelOffsets();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Offsets are divided by the output size, so they are recomputed after every resize.
        updateTexelOffsets();
    }

    // Public methods
    // ---------------------------------------------------------------------------------------------

    // Update uniform locations and texel offset value of two passes of shaders.
    public void updateTexelOffsets() {
        float width, height;
        ShaderPass pass;
        int widthLocation, heightLocation;

        width = getHorizontalTexelOffsetRatio();
        // Pass 0 steps only horizontally: offset = getHorizontalTexelOffsetRatio() / output
        // width, e.g. 1.0 / 720 ≈ 0.00139, with the vertical offset 0.
        pass = getFilters().get(0);
        widthLocation = GLES20.glGetUniformLocation(pass.getProgram(), "texelWidthOffset");
        heightLocation = GLES20.glGetUniformLocation(pass.getProgram(), "texelHeightOffset");
        pass.setFloat(widthLocation, width / getOutputWidth());
        pass.setFloat(heightLocation, 0);

        height = getVerticalTexelOffsetRatio();
        // Pass 1 steps only vertically. An output size of 0 gives an infinite or NaN offset.
        pass = getFilters().get(1);
        widthLocation = GLES20.glGetUniformLocation(pass.getProgram(), "texelWidthOffset");
        heightLocation = GLES20.glGetUniformLocation(pass.getProgram(), "texelHeightOffset");
        pass.setFloat(widthLocation, 0);
        pass.setFloat(heightLocation, height / getOutputHeight());
    }

    // Overridable methods
    // ---------------------------------------------------------------------------------------------

    // Scale of the first pass's horizontal texel offset.
    public abstract float getHorizontalTexelOffsetRatio();

    // Scale of the second pass's vertical texel offset.
    public abstract float getVerticalTexelOffsetRatio();
}
