#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_u1, u_u2, u_v1, u_v2, u_dt;
uniform float u_random, u_part_size;
uniform sampler2D u_texture_disp;

void main() {
    vec2 p = (v_texCoords - vec2(u_u1, u_v1)) / vec2(u_u2 - u_u1, u_v2 - u_v1);
    vec2 d = texture2D(u_texture_disp, fract(vec2(p.y * u_part_size, u_random) + u_dt / 6.2832)).rg - 0.5;
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    float light = max(0.0, 1.0 - abs(p.x - 0.5 - d.x) * 4.0);
    gl_FragColor = vec4(c.rgb + light * c.a, c.a);
}
