package net.a.a;

import net.a.a.e.c;
import net.a.a.g.f;

public final class a_2 implements net.a.a.b.a_2 {

    private final f settings;

    private final Object target;

    public a_2(f _settings, Object _target) {
        if (_target == null) {
            throw new IllegalArgumentException("target cannot be null");
        }
        this.settings = _settings;
        this.target = _target;
    }

    @Override
    public net.a.a.e.a.b_2<Object> a() {
        return new c<>(settings, target);
    }

    @Override
    public net.a.a.d.a.a_2 b() {
        return new net.a.a.d.a_2(settings, target);
    }
}
