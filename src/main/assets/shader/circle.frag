#ifdef GL_ES
precision mediump float;
#endif
uniform vec2 u_pos_center;
uniform float u_radius;
uniform float u_scale;
uniform vec4 u_color;
varying vec2 v_position;

void main()
{
    // u_radius comes divided by u_scale, the screen's height over its width
    if (distance(v_position, u_pos_center) > u_radius * u_scale) {
        discard;
    }
    gl_FragColor = u_color;
}
