package app.util.text;

public class StringFormatter {

    /**
     * 根据给定的{@code format}格式化字符串, 将其中的格式项{@code "%s" "%f" "%d" "%c" "%b"}替换成对应的{@code args}数组里面的值转换成的字符串。
     * 
     * @param format 预定义的字符串
     * @param args(可选) 参数数组
     * @return 格式化好的字符串
     */
    public static String format(String format, Object... args) {
        // 关注 '%' 后的格式项
        String[] strings = format.split("%s|%d|%f|%c|%b", -1);

        // 检验格式项和参数数量是否匹配
        if (strings.length - 1 > args.length) {
            throw new RuntimeException("Missing format arguments");
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);

            // 最后一个字符串已经添加过了，格式项已经被顺序消耗完了
            if (i == strings.length - 1) {
                break;
            }

            // The argument is appended via StringBuilder.append, so null prints as "null".
            sb.append(args[i]);
        }

        return sb.toString();
    }

    /**
     * 同{@link #format(String, Object...)}，但是参数全部是字符串。
     */
    public static String format(String format, String... args) {
        // The cast passes the array itself as the varargs, not as a single element.
        return format(format, (Object[])args);
    }

}
