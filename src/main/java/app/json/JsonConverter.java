package app.json;

import com.lordaren.modular.common.base.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.Date;

import nb.e_2;
import nb.j_2;
import nb.n_2;
import nb.o_2;
import nb.p_2;

public class JsonConverter implements JsonCodec {

    @Override
    public String toJson(Object src) {
        // A new builder is made on every call, so the Date adapter applies to this call only.
        return new e_2()
                // Date 序列化为毫秒时间戳
                .c(Date.class, new p_2<Date>() {
                    @Override
                    public j_2 a(Date src, Type typeOfSrc, o_2 context) {
                        return new n_2(src.getTime());
                    }
                })
                .f(1)
                .b().u(src);
    }

    @Override
    public <T> T fromJson(String response, Class<T> clazz) {
        // Any parse or type error is printed and gives null, the same as a null result.
        T result = null;
        try {
            result = JsonUtil.fromJson(response, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
