#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_u1, u_u2, u_v1, u_v2, u_dt;

void main() {
    vec2 p = (v_texCoords - vec2(u_u1, u_v1)) / vec2(u_u2 - u_u1, u_v2 - u_v1);
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    gl_FragColor = c * clamp(p.x * 2.0 + p.y * 0.1 - 1.0 + u_dt * 2.0, 0.0, 1.0);
}
