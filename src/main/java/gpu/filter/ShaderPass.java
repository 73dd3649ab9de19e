package gpu.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * One shader pass of a ShaderFilter: its shader sources, its program id and the float uniform
 * values set on it. Nothing in the app draws with it, so no GL program is built here and the
 * program id stays 0.
 */
public class ShaderPass {
    public final String vertexShader;
    public final String fragmentShader;
    public int program;
    public final Map<Integer, Float> floatValues = new HashMap<>();

    public ShaderPass(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
    }

    public int getProgram() {
        return program;
    }

    public void setFloat(int location, float value) {
        floatValues.put(location, value);
    }
}
