attribute vec2 a_pos;
attribute vec2 a_normal;
uniform mat4 u_mv_matrix;
uniform mat4 u_p_matrix;
uniform float u_line_width;

void main()
{
    // the normal comes with its y flipped
    vec2 normal = vec2(a_normal.x, -a_normal.y);
    gl_Position = u_p_matrix * u_mv_matrix * vec4(a_pos + normal * u_line_width, 0.0, 1.0);
}
