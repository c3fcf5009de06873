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
    float light = 0.4 * max(0.0, sin((p.x + p.y * 0.2 - u_dt) * 6.2832));
    gl_FragColor = vec4(c.rgb + light * c.a, c.a);
}
