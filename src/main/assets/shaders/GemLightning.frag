#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_u1, u_u2, u_v1, u_v2, u_dt;
uniform sampler2D u_texture_disp;

void main() {
    vec2 p = (v_texCoords - vec2(u_u1, u_v1)) / vec2(u_u2 - u_u1, u_v2 - u_v1);
    vec2 d = texture2D(u_texture_disp, fract(p + u_dt / 6.2832)).rg - 0.5;
    vec4 c = v_color * texture2D(u_texture, v_texCoords + d * 0.02);
    gl_FragColor = vec4(c.rgb + 0.3 * d.x * c.a, c.a);
}
