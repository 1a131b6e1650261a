/*
 * Serializable subject record with its own id, a sub id and a father id. String getters pass each
 * field through ResourceUtil.checkNull. equals and hashCode compare only the raw DisciplineID
 * field, so two records with the same id but different names count as one entry in a set or map.
 */
package com.gensee.entity;

import com.gensee.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 学科信息
 */
public class Discipline implements Serializable
{
    
    private static final long serialVersionUID = 9113007464842233803L;
    private String DisciplineID;
    private String DisciplineName;
    private String DisciplineSubID;
    private String DisciplineFatherID;
    
    public String getDisciplineID()
    {
        return ResourceUtil.checkNull(DisciplineID);
    }
    
    public void setDisciplineID(String disciplineID)
    {
        DisciplineID = disciplineID;
    }
    
    public String getDisciplineName()
    {
        return ResourceUtil.checkNull(DisciplineName);
    }
    
    public void setDisciplineName(String disciplineName)
    {
        DisciplineName = disciplineName;
    }
    
    public String getDisciplineSubID()
    {
        return ResourceUtil.checkNull(DisciplineSubID);
    }
    
    public void setDisciplineSubID(String disciplineSubID)
    {
        DisciplineSubID = disciplineSubID;
    }
    
    public String getDisciplineFatherID()
    {
        return ResourceUtil.checkNull(DisciplineFatherID);
    }
    
    public void setDisciplineFatherID(String disciplineFatherID)
    {
        DisciplineFatherID = disciplineFatherID;
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only DisciplineID feeds the hash, matching equals. A null id hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((DisciplineID == null) ? 0 : DisciplineID.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class comparison means a subclass instance never equals a Discipline, even with
        // the same id.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Discipline other = (Discipline) obj;
        // Two records whose ids are both null are equal, and a null id never equals a non-null
        // one. The raw field is compared, not the getter's checkNull result.
        if (DisciplineID == null)
        {
            if (other.DisciplineID != null)
            {
                return false;
            }
        }
        else if (!DisciplineID.equals(other.DisciplineID))
        {
            return false;
        }
        return true;
    }
    
}
