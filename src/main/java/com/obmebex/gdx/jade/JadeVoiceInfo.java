/*
 * Pairs a voice entry's name with its text and attributes and exposes them through Credentials:
 * getEncodedValue returns Name and getValue returns Text. clone shares the Attributes array.
 */
package com.obmebex.gdx.jade;

import app.auth.Credentials;
import com.obmebex.gdx.proguard.Copyable;

/**
 * 语音数据信息
 *
 */
public class JadeVoiceInfo implements Credentials, Copyable {

    public String Name;

    public String Text;

    public String[] Attributes;

    public JadeVoiceInfo(String name, String text, String... attributes){
        this.Name = name;
        this.Text = text;
        this.Attributes = attributes;
    }

    @Override
    public String getEncodedValue() {
        return Name;
    }

    public String[] getAttributes() {
        return Attributes;
    }

    @Override
    public String getValue() {
        return Text;
    }

    @Override
    public JadeVoiceInfo clone() {
        return new JadeVoiceInfo(Name, Text, Attributes);
    }
}
