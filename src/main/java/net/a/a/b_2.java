package net.a.a;

import net.a.a.e.c;
import net.a.a.g.f;
import net.a.a.h.d;

public final class b_2<T> implements net.a.a.b.b_2<T> {

    private final f settings;

    private final Class<T> type;

    /**
     * 构造函数
     */
    public b_2(f _settings, Class<T> clazz) {
        this.settings = _settings;
        if (clazz == null) {
            throw new IllegalArgumentException("clazz cannot be null");
        }
        this.type = clazz;
    }

    @Override
    public net.a.a.e.a.b_2<T> a() {
        return new c<>(settings, type);
    }

    @Override
    public net.a.a.h.a.c<T> b() {
        return new d<>(settings, type);
    }
}
