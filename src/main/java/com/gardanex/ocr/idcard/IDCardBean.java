/*
 * Holds the fields read from an identity card, plus two file paths, as a Serializable object. Each
 * card field is stored in its own small inner holder with a public value. The constructor wraps
 * every argument and the getters unwrap them. The only input it rewrites is the validity string,
 * whose dots it removes.
 */
package com.gardanex.ocr.idcard;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 身份证实体类
 */
public class IDCardBean  implements Serializable {

    /**
     * Every holder is created in the constructor and never reassigned, so these references are
     * non-null and the getters cannot fail on them; the wrapped values themselves may still be
     * null.
     */
    private Name1 Name;
    private Num1 Num;
    private Sex1 Sex;
    private Folk1 Folk;
    private Birt1 Birt;
    private Addr1 Addr;
    private Type1 Type;
    private Cover1 Cover;
    private Issue1 Issue;
    private Valid1 Valid;

    private String headPath;
    private String imgPath;


    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getName() {
        return Name.value;
    }

    public String getNum() {
        return Num.value;
    }

    public String getSex() {
        return Sex.value;
    }

    public String getFolk() {
        return Folk.value;
    }

    public String getBirt() {
        return Birt.value;
    }

    public String getAddr() {
        return Addr.value;
    }

    public String getType() {
        return Type.value;
    }

    public String getCover() {
        return Cover.value;
    }

    public String getIssue() {
        return Issue.value;
    }

    public String getValid() {
        return Valid.value;
    }

    /**
     * Writes straight into the holder, so unlike the constructor it keeps any dots in the value.
     */
    public void setValid(String valid) {
        Valid.value = valid;
    }

    public IDCardBean(String name, String num, String sex, String folk, String birt, String addr,
                      String type, String cover, String issue, String valid, String headPath, String imgPath) {
        Name = new Name1(name);
        Num = new Num1(num);
        Sex = new Sex1(sex);
        Folk = new Folk1(folk);
        Birt = new Birt1(birt);
        Addr = new Addr1(addr);
        Type = new Type1(type);
        Cover = new Cover1(cover);
        Issue = new Issue1(issue);
        // isEmpty covers both null and empty, so those pass through unchanged. replace with a
        // CharSequence matches the dot literally, not as a pattern: "12.34.56" becomes "123456".
        if(!TextUtils.isEmpty(valid)){
            valid = valid.replace(".","");
        }
        Valid = new Valid1(valid);

        this.headPath = headPath;
        this.imgPath = imgPath;
    }



    /**
     * The holders are inner classes, not static nested ones, so each carries a hidden reference to
     * its IDCardBean. Serializing a holder therefore also serializes the enclosing bean, which
     * works because the bean is Serializable too.
     */
    class Name1 implements Serializable {
        public String value;

        public Name1(String value) {
            this.value = value;
        }
    }

    class Num1 implements Serializable {
        public String value;

        public Num1(String value) {
            this.value = value;
        }
    }

    class Sex1 implements Serializable {
        public String value;

        public Sex1(String value) {
            this.value = value;
        }
    }

    class Folk1 implements Serializable {
        public String value;

        public Folk1(String value) {
            this.value = value;
        }
    }

    class Birt1 implements Serializable {
        public String value;

        public Birt1(String value) {
            this.value = value;
        }
    }

    class Addr1 implements Serializable {
        public String value;

        public Addr1(String value) {
            this.value = value;
        }
    }

    class Type1 implements Serializable {
        public String value;

        public Type1(String value) {
            this.value = value;
        }
    }

    class Cover1 implements Serializable {
        public String value;

        public Cover1(String value) {
            this.value = value;
        }
    }

    class Issue1 implements Serializable {
        public String value;

        public Issue1(String value) {
            this.value = value;
        }
    }

    class Valid1 implements Serializable {
        public String value;

        public Valid1(String value) {
            this.value = value;
        }
    }


    @Override
    public String toString() {
        // Prints the unwrapped values unquoted and the two paths in single quotes; a null value
        // prints as null.
        return "BankCardBean{" +
                "Name=" + Name.value +
                ", Num=" + Num.value +
                ", Sex=" + Sex.value +
                ", Folk=" + Folk.value +
                ", Birt=" + Birt.value +
                ", Addr=" + Addr.value +
                ", Type=" + Type.value +
                ", Cover=" + Cover.value +
                ", Issue=" + Issue.value +
                ", Valid=" + Valid.value +
                ", headPath='" + headPath + '\'' +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }
}
