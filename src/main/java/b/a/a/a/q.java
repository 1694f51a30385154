/*
 * Abstract comparable component that is set up by a(Context, f, l, y) and then run through C().
 * Setup stores the owner, listener and y, and wraps the context in a j built from b() and G(). C()
 * passes e.f() and a one-null Void array to the p made in the constructor, so setup must come
 * first. Sorting follows the classes listed in each class's n annotation.
 */
package b.a.a.a;

import android.content.Context;

import b.a.a.a.a.b.y;
import b.a.a.a.a.c.n;

import java.io.File;
import java.util.Collection;

public abstract class q
    implements Comparable
{

    public q()
    {
        f_2 = new p(this);
    }

    protected y D()
    {
        return i;
    }

    public Context E()
    {
        return g;
    }

    public f F()
    {
        return e;
    }

    public abstract String b();

    public String G()
    {
        return (new StringBuilder()).append(".Fabric").append(File.separator).append(b()).toString();
    }

    @Override
    public int compareTo(Object obj)
    {
        return a((q)obj);
    }

    // Orders by declared dependencies first, then by presence of the dependency annotation
    public int a(q other)
    {
        if(b(other))
            return 1;
        if(other.b(this))
            return -1;
        // The annotation only decides when neither class lists the other. An annotated class
        // compared with an unannotated one gives 1, the reverse gives -1, and two annotated or two
        // unannotated classes give 0.
        return H() && !other.H() ? 1 : H() || !other.H() ? 0 : -1;
    }

    boolean b(q other)
    {
        n annotation = (n)getClass().getAnnotation(n.class);
        if(annotation != null)
        {
            Class dependencies[] = annotation.a();
            int count = dependencies.length;
            for(int index = 0; index < count; index++)
            {
                if(dependencies[index].equals(other.getClass()))
                    return true;
            }

        }
        return false;
    }

    boolean H()
    {
        return (n)getClass().getAnnotation(n.class) != null;
    }

    protected Collection I()
    {
        return f_2.c();
    }

    void a(Context context, f owner, l listener, y idManager)
    {
        e = owner;
        g = new j(context, b(), G());
        h = listener;
        i = idManager;
    }

    protected boolean a_()
    {
        return true;
    }

    final void C()
    {
        f_2.a(e.f(), new Void[] {
            null
        });
    }

    protected abstract Object e();

    protected void a(Object obj)
    {
    }

    protected void b(Object obj)
    {
    }

    public abstract String a();

    l h;
    p f_2;
    Context g;
    f e;
    y i;
}
